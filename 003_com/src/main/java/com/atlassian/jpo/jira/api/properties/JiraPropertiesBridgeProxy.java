package com.atlassian.jpo.jira.api.properties;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link JiraPropertiesBridge}.
 */
public interface JiraPropertiesBridgeProxy extends VersionProxy<JiraPropertiesBridge>
{
}
