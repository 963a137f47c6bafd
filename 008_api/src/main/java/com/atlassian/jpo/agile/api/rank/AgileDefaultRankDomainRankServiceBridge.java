package com.atlassian.jpo.agile.api.rank;

/**
 * API for bridging the rank service, only for bindings that are applied to the default issue rank domain.
 */
public interface AgileDefaultRankDomainRankServiceBridge extends AgileRankServiceBridge
{
}
