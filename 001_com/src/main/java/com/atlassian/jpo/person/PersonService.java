package com.atlassian.jpo.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Map;

/**
 * Service contract for reading, listing, creating, deleting and updating persons. Lookups and
 * deletes take an EntityRequest whose id selects the person; updatePerson declares Exception,
 * matching the transaction action in DefaultPersonService that may throw any exception.
 */
public interface PersonService {
  Optional<Person> getPerson(EntityRequest entityRequest) throws PersistenceException;

  Collection<Long> getAllPersonIds() throws PersistenceException;

  Map<Long, Person> getAllPersons() throws PersistenceException;

  boolean deletePerson(EntityRequest entityRequest) throws PersistenceException;

  long createPerson(PersonDescription personDescription) throws PersistenceException;

  void updatePerson(UpdatePersonRequest request) throws Exception;
}
