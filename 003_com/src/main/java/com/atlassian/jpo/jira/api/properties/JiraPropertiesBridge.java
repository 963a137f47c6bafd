package com.atlassian.jpo.jira.api.properties;

/**
 * Host system properties.
 */
public interface JiraPropertiesBridge
{
    boolean isInVertigoMode();
}
