package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Provides access to an appropriate instance of the {@link AgileRankServiceBridge}.
 */
public interface AgileRankServiceBridgeProxy extends AgileVersionProxy<AgileRankServiceBridge>
{
}
