package com.atlassian.jpo.resource;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.ReadPersistence;
import com.atlassian.jpo.resource.schema.QResource;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceDescription;
import com.google.common.base.Optional;

import java.sql.Connection;
import java.util.Set;

/**
 * Define the interface required to persist {@link com.atlassian.rm.teams.api.resource.Resource} objects.
 */
public interface ResourcePersistence extends DeletePersistence, ReadPersistence<Resource> {

    /**
     * Returns the id of the new resource; addResource hands it straight back to its caller.
     */
    long insert(long teamId, ResourceDescription resourceDescription) throws PersistenceException;

    /**
     * Same insert on a connection the caller supplies. It is used after inserting the person on
     * that same connection.
     */
    long insert(Connection connection, long teamId, ResourceDescription resourceDescription) throws PersistenceException;

    /**
     * Updates the "weekly hours" for a resource.
     *
     * @param rid         the resource to update.
     * @param weeklyHours the new hours.
     * @throws PersistenceException
     */
    void updateWeeklyHours(long rid, Optional<Double> weeklyHours) throws PersistenceException;

    /**
     * Given a team id, returns set of Resource IDs for that team
     *
     * @param tid team id
     * @return Set of Resource IDs
     * @throws PersistenceException
     */
    Set<Long> getResourceIdsForTeam(long tid) throws PersistenceException;

    /**
     * Given a team id, returns set of Resources for that team
     *
     * @param tid team id
     * @return Set of Resources
     * @throws PersistenceException
     */
    Set<Resource> getResourcesForTeam(long tid) throws PersistenceException;

    /**
     * Query table for resource rows, exposing the team, person and weekly hours columns.
     */
    QResource getTable();

    boolean deleteResourcesForTeam(long tid) throws PersistenceException;
}
