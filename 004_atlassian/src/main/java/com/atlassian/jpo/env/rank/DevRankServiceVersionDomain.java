/*
 * Exposes the shared fixed ranking behaviour as the Spring bean for version ranking.
 */
package com.atlassian.jpo.env.rank;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.rank.DevRankServiceVersionDomain")
public class DevRankServiceVersionDomain extends BaseDevRankService implements VersionDomainEnvironmentRankService
{

}
