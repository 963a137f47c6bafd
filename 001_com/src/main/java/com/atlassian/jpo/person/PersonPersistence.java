/*
 * Declares storage for persons on top of the inherited read and delete contracts. Insert and each
 * setter come in pairs: one overload takes a caller's Connection, as
 * DefaultPersonService.updatePerson uses to write inside its transaction, and the other takes
 * none.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.ReadPersistence;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

import java.sql.Connection;
import java.util.Map;

/**
 * Persistence layer for Person object
 */
public interface PersonPersistence extends DeletePersistence, ReadPersistence<Person> {

  /**
   * The returned long is passed back unchanged by DefaultPersonService.createPerson.
   */
  long insert(PersonDescription personDescription) throws PersistenceException;

  long insert(Connection connection, PersonDescription personDescription) throws PersistenceException;

  /**
   * Keyed by person id; DefaultPersonService returns these keys as the list of all person ids.
   */
  Map<Long, Person> getAllPersons() throws PersistenceException;

  QPerson getTable();

  void setTitle(long person, String title) throws PersistenceException;

  void setTitle(Connection connection, long id, String title) throws PersistenceException;

  void setAvatarUrl(long person, Optional<String> avatarUrl) throws PersistenceException;

  void setAvatarUrl(Connection connection, long id, Optional<String> avatarUrl) throws PersistenceException;

}
