/*
 * Adds no methods; only a distinct subtype of EnvironmentRankService.
 */
package com.atlassian.jpo.env.rank;

public interface IssueDomainEnvironmentRankService extends EnvironmentRankService
{
}
