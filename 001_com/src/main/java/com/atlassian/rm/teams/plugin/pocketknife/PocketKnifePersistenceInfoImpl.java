/*
 * Supplies the fixed name jpo-team-management through the PocketKnifePersistenceInfo interface,
 * registered with Spring as a component under its full class name.
 */
package com.atlassian.rm.teams.plugin.pocketknife;

import com.atlassian.pocketknife.spi.persistence.PocketKnifePersistenceInfo;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.pocketknife.PocketKnifePersistenceInfoImpl")
public class PocketKnifePersistenceInfoImpl implements PocketKnifePersistenceInfo
{
    @Override
    public String getGlobalPropertyDaoEntityName()
    {
        return "jpo-team-management";
    }
}
