package com.atlassian.jpo.jira.api.event.mau;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link MauEventServiceBridge}.
 */
public interface MauEventServiceBridgeProxy extends VersionProxy<MauEventServiceBridge>
{
}
