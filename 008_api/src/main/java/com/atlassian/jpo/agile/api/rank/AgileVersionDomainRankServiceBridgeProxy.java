package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for API for bridging the rank service for the version issue rank domain selected by GH
 * version
 */
public interface AgileVersionDomainRankServiceBridgeProxy extends AgileVersionProxy<AgileVersionDomainRankServiceBridge>
{
}
