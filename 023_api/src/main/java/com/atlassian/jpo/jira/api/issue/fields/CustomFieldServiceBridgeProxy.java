/*
 * Declares no members; it fixes VersionProxy's type to CustomFieldServiceBridge.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.apis.VersionProxy;

public interface CustomFieldServiceBridgeProxy extends VersionProxy<CustomFieldServiceBridge> {
}
