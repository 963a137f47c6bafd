package com.atlassian.jpo.jira.api.login;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link LoginServiceBridge}.
 */
public interface LoginServiceBridgeProxy extends VersionProxy<LoginServiceBridge>
{
}
