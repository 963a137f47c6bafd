/*
 * Typed VersionProxy whose get() returns a SchemeEntityTypeUtilsBridge for this host.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jpo.apis.VersionProxy;

public interface SchemeEntityTypeUtilsBridgeProxy extends VersionProxy<SchemeEntityTypeUtilsBridge>
{
}
