/*
 * Reads, searches, creates, updates and deletes persons. Read results pair each person with its
 * optional Jira user, and the bulk reads key them by person id.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

public interface PersonService {

    Optional<EnrichedPerson> getPerson(long personId) throws TeamManagementException;

    ImmutableCollection<Long> getAllPersonIds() throws TeamManagementException;

    ImmutableMap<Long, EnrichedPerson> getAllPersons() throws TeamManagementException;

    ImmutableMap<Long, EnrichedPerson> getPersons(Set<Long> personIds) throws TeamManagementException;

    ImmutableMap<Long, EnrichedPerson> findPersons(FindPersonsRequest findPersonsRequest) throws TeamManagementException;

    boolean deletePerson(long personId) throws TeamManagementException;

    /**
     * Takes a description that has no id, and the long it returns is the person's id.
     */
    long createPerson(PersonDescription person) throws TeamManagementException;

    /**
     * Unlike the other methods, this one declares the broad Exception rather than
     * TeamManagementException.
     */
    void updatePerson(UpdatePersonRequest updatePersonRequest) throws Exception;
}
