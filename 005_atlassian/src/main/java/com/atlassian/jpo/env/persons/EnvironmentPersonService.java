/*
 * Contract for creating, loading, bulk-loading and deleting persons by their long id. Each method
 * can throw EnvironmentTeamManagementNotAvailableException, or the broader
 * EnvironmentServiceException for bulk loads.
 */
package com.atlassian.jpo.env.persons;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.EnvironmentTeamManagementNotAvailableException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

public interface EnvironmentPersonService {

    long createPerson(PersonDescription desc) throws EnvironmentTeamManagementNotAvailableException;
    Optional<Person> getPerson(long id) throws DataValidationException, EnvironmentTeamManagementNotAvailableException;
    /**
     * Returns persons keyed by id for the requested member ids.
     */
    ImmutableMap<Long, Person> getPersons(Set<Long> memberIds) throws EnvironmentServiceException, DataValidationException;
    boolean deletePerson(long id) throws EnvironmentTeamManagementNotAvailableException;
}
