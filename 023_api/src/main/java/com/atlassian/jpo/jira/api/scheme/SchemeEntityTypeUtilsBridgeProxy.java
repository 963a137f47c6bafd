package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link SchemeEntityTypeUtilsBridge}.
 */
public interface SchemeEntityTypeUtilsBridgeProxy extends VersionProxy<SchemeEntityTypeUtilsBridge>
{
}
