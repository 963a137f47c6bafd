// Stand-in for the host's pocketknife persistence information contract.
package com.atlassian.pocketknife.spi.persistence;

public interface PocketKnifePersistenceInfo
{
    String getGlobalPropertyDaoEntityName();
}
