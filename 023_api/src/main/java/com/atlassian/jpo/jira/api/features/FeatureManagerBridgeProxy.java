/*
 * Declares no members of its own; it fixes VersionProxy's type to FeatureManagerBridge.
 */
package com.atlassian.jpo.jira.api.features;

import com.atlassian.jpo.apis.VersionProxy;

public interface FeatureManagerBridgeProxy extends VersionProxy<FeatureManagerBridge> {
}
