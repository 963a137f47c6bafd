package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.env.projects.data.JiraVersionCreateRequest;
import com.atlassian.jpo.env.projects.data.JiraVersionUpdateRequest;
import com.atlassian.jpo.env.projects.data.JiraVersionUpdateResult;

import java.util.List;

/**
 * Write and read access to versions in the environment. Create returns the new version's id.
 * Update returns a result that carries a request which reverts the change.
 */
public interface EnvironmentVersionService {
    /**
     * Updates an existing JiraVersion in the environment
     *
     * @param request - {@link JiraVersionUpdateRequest}
     * @return {@link JiraVersionUpdateResult} or throws a {@link com.atlassian.jpo.common.validation.DataValidationException} if update cannot be completed
     */
    JiraVersionUpdateResult update(JiraVersionUpdateRequest request) throws DataValidationException;

    /**
     * Creates a new JiraVersion in the environment
     *
     * @param request - {@link JiraVersionCreateRequest}
     * @return Id for the create JiraVersion
     */
    Long create(JiraVersionCreateRequest request) throws DataValidationException;

    /**
     * Deletes an existing JiraVersion in the environment
     *
     * @param id - Id of the version to be deleted
     */
    void delete(Long id);

    /**
     * Retrives a number of JiraVersions from the environment
     *
     * @param ids - Ids of the Versions to be retreived
     */
    List<JiraVersion> getVersions(Iterable<Long> ids);
}
