package com.atlassian.jpo.env.rank;

/**
 * Marker type for ranking in the stage domain. It adds no methods.
 */
public interface StageDomainEnvironmentRankService extends EnvironmentRankService
{
}
