/*
 * Typed VersionProxy whose get() returns a CustomFieldHelperBridge for this host.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.apis.VersionProxy;

public interface CustomFieldHelperBridgeProxy extends VersionProxy<CustomFieldHelperBridge>
{
}
