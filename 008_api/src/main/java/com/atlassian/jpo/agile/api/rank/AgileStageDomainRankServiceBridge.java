/*
 * Subtype of AgileRankServiceBridge with no added members, so stage-domain rank bridges get their
 * own type.
 */
package com.atlassian.jpo.agile.api.rank;

public interface AgileStageDomainRankServiceBridge  extends AgileRankServiceBridge
{
}
