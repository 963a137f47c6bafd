/*
 * Contract for reading, searching, creating, deleting and updating person records by id, which
 * DefaultPersonService implements over PersonPersistence.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;

public interface PersonService {

    Optional<Person> getPerson(EntityRequest entityRequest) throws PersistenceException;

    Collection<Long> getAllPersonIds() throws PersistenceException;

    ImmutableMap<Long, Person> getAllPersons() throws PersistenceException;

    /**
     * DefaultPersonService uses only the request's query text and returns every person when there
     * is none.
     */
    ImmutableMap<Long, Person> findPersons(FindPersonsRequest request) throws PersistenceException;

    boolean deletePerson(EntityRequest entityRequest) throws PersistenceException;

    long createPerson(PersonDescription personDescription) throws PersistenceException;

    /**
     * Declares Exception because the update runs as a transaction action that may throw any
     * exception.
     */
    void updatePerson(UpdatePersonRequest request) throws Exception;
}
