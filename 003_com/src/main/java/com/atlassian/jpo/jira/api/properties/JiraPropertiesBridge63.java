/*
 * Supplies a JiraPropertiesBridge whose isInVertigoMode always answers false, declared for every
 * JIRA version below 1000.0.0.
 */
package com.atlassian.jpo.jira.api.properties;

import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component ( value = "com.atlassian.jpo.jira.api.properties.JiraPropertiesBridge63" )
@SupportedVersions ( maxExclusive = "1000.0.0" )
class JiraPropertiesBridge63 implements JiraPropertiesBridge
{
    @Override
    public boolean isInVertigoMode()
    {
        return false;
    }
}
