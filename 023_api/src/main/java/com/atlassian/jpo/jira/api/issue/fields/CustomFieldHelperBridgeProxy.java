package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link CustomFieldHelperBridge}.
 */
public interface CustomFieldHelperBridgeProxy extends VersionProxy<CustomFieldHelperBridge>
{
}
