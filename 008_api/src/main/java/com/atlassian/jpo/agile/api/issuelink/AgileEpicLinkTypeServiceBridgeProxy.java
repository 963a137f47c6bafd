/*
 * Gives the AgileVersionProxy for AgileEpicLinkTypeServiceBridge its own injectable type.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileEpicLinkTypeServiceBridgeProxy extends AgileVersionProxy<AgileEpicLinkTypeServiceBridge>
{
}
