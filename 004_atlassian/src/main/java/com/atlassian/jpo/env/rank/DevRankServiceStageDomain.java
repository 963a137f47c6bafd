/*
 * Exposes the shared fixed ranking behaviour as the Spring bean for stage ranking.
 */
package com.atlassian.jpo.env.rank;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.rank.DevRankServiceStageDomain")
public class DevRankServiceStageDomain extends BaseDevRankService implements StageDomainEnvironmentRankService
{

}
