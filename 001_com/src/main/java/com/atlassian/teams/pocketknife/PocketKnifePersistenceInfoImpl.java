/*
 * A Spring component that answers the global property DAO entity name with the fixed string
 * "jpo-team-management" on every call.
 */
package com.atlassian.teams.pocketknife;

import com.atlassian.pocketknife.spi.persistence.PocketKnifePersistenceInfo;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.pocketknife.PocketKnifePersistenceInfoImpl")
public class PocketKnifePersistenceInfoImpl implements PocketKnifePersistenceInfo {
    @Override
    public String getGlobalPropertyDaoEntityName() {
        return "jpo-team-management";
    }
}
