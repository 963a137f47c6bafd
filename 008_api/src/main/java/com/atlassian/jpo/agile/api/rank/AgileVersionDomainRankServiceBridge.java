package com.atlassian.jpo.agile.api.rank;

/**
 * API for bridging the rank service, only for bindings that are applied to the version issue rank domain.
 */
public interface AgileVersionDomainRankServiceBridge extends AgileRankServiceBridge
{
}
