package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link UserServiceBridge}.
 */
public interface UserServiceBridgeProxy extends VersionProxy<UserServiceBridge>
{
}
