package com.atlassian.jpo.env.resources;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.EnvironmentTeamManagementNotAvailableException;

import java.util.Collection;
import java.util.Map;

/**
 * Resource management in the environment. Every method declares
 * EnvironmentTeamManagementNotAvailableException, so callers must handle environments where team
 * management is not available. getResources leaves unknown ids out of the map, so look each id up
 * instead of assuming one entry per requested id. deleteResource reports success as a boolean
 * rather than throwing. updateResource additionally throws EnvironmentEntityNotFoundException when
 * the id matches no resource.
 */
public interface EnvironmentResourceService {
    /**
     * Retrieves information on one or more resources.
     *
     * @param resources the ids of the requested resources, not null.
     * @return a map of resource ids to resources.
     * Note that undefined resources will not be present in the map.
     * @throws EnvironmentServiceException
     *          if the input is null
     * @throws DataValidationException
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     */
    Map<Long, Resource> getResources(Collection<Long> resources) throws EnvironmentServiceException, DataValidationException, EnvironmentTeamManagementNotAvailableException;

    /**
     * Save a new resource in an environment
     *
     * @param request - {@link EnvironmentCreateResourceRequest}
     * @return Id for the create resource
     * @throws EnvironmentServiceException
     *          if the request is null
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     */
    long createResource(EnvironmentCreateResourceRequest request) throws EnvironmentServiceException, EnvironmentTeamManagementNotAvailableException;

    /**
     * Delete an existing resource in an environment
     *
     * @param resourceId - resource Id
     * @return boolean to indicate whether resource delete was a success
     * @throws EnvironmentServiceException
     *          if the request is null
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     */
    boolean deleteResource(long resourceId) throws EnvironmentServiceException, EnvironmentTeamManagementNotAvailableException;

    /**
     * Updates an existing resource in an environment
     *
     * @param request - {@link EnvironmentUpdateResourceRequest}
     * @return {@link UpdateResourceResult} This may or may not support rollback, if the rollback request is null then it does not.
     * throws a {@link com.atlassian.jpo.common.validation.DataValidationException} if updates cannot be completed
     * @throws EnvironmentServiceException
     *          if the request is null
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     * @throws com.atlassian.jpo.env.EnvironmentEntityNotFoundException
     *                                        if no resource with the given id exists
     */
    UpdateResourceResult updateResource(EnvironmentUpdateResourceRequest request) throws EnvironmentServiceException, DataValidationException, EnvironmentTeamManagementNotAvailableException, EnvironmentEntityNotFoundException;
}
