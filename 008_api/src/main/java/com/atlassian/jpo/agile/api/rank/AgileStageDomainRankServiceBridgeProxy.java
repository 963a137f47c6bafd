/*
 * Gives the AgileVersionProxy for AgileStageDomainRankServiceBridge its own injectable type.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileStageDomainRankServiceBridgeProxy extends AgileVersionProxy<AgileStageDomainRankServiceBridge>
{
}
