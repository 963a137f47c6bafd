/*
 * Exposes the shared fixed ranking behaviour as the Spring bean for issue ranking.
 */
package com.atlassian.jpo.env.rank;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.rank.DevRankServiceIssueDomain")
public class DevRankServiceIssueDomain extends BaseDevRankService implements IssueDomainEnvironmentRankService
{
    
}
