/*
 * Contract for team resource operations: listing a team's resources, changing weekly hours,
 * deleting or adding a resource, and creating a person together with their resource.
 */
package com.atlassian.jpo.resource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceDescription;

import java.util.Collection;

public interface ResourceService {

    Collection<Resource> getResourcesForTeam(long teamId) throws PersistenceException;

    void setWeeklyHours(UpdateResourceRequest updateResourceRequest) throws PersistenceException;

    boolean deleteResource(EntityRequest entityRequest) throws PersistenceException;

    long addResource(ResourceDescription resourceDescription, long teamId) throws PersistenceException;

    /**
     * Declares plain Exception, so callers must handle failures wider than PersistenceException.
     */
    Resource createPersonAndResource(CreatePersonAndResourceRequest request) throws Exception;
}
