/*
 * Reports whether Jira is running in vertigo mode by passing the question straight to the injected
 * JiraProperties. The SupportedVersions annotation offers this component only from version
 * 1000.0.0 upward.
 */
package com.atlassian.jpo.jira.api.properties;

import com.atlassian.jira.config.properties.JiraProperties;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.properties.JiraPropertiesBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0.0")
class JiraPropertiesBridgeVertigo implements JiraPropertiesBridge
{
    private final JiraProperties jiraProperties;

    @Autowired
    public JiraPropertiesBridgeVertigo(final JiraProperties jiraProperties)
    {
        this.jiraProperties = jiraProperties;
    }

    @Override
    public boolean isInVertigoMode()
    {
        // Nothing is cached, so each call reflects the current Jira setting.
        return jiraProperties.isVertigoMode();
    }
}
