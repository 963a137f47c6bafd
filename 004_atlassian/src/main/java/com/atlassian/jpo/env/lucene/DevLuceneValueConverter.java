/*
 * Converts a Double for Lucene with plain String.valueOf, so 2.5 becomes "2.5" and null becomes
 * "null".
 */
package com.atlassian.jpo.env.lucene;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.lucene.DevLuceneValueConverter")
class DevLuceneValueConverter implements EnvironmentLuceneValueConverter
{
    @Override
    public String getStringForLucene(Double value)
    {
        return String.valueOf(value);
    }
}
