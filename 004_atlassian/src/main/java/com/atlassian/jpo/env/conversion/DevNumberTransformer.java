/*
 * Formats a double with String.valueOf regardless of locale, so 1234.5 gives "1234.5" and 1e7
 * gives "1.0E7".
 */
package com.atlassian.jpo.env.conversion;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of number transformer.
 */
@Component ("com.atlassian.jpo.env.conversion.DevNumberTransformer")
public class DevNumberTransformer implements EnvironmentNumberTransformer
{
    @Override
    public String getLocalizedString(double value)
    {
        return String.valueOf(value);
    }
}
