/*
 * Declares no members of its own and binds VersionProxy to VersionManagerBridge.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.apis.VersionProxy;

public interface VersionManagerBridgeProxy extends VersionProxy<VersionManagerBridge> {
}
