/*
 * Declares no members; it fixes VersionProxy's type to CustomFieldUpdateBridge.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.apis.VersionProxy;

public interface CustomFieldUpdateBridgeProxy extends VersionProxy<CustomFieldUpdateBridge> {
}
