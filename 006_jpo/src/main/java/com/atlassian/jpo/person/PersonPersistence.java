/*
 * Storage contract for person records. On top of generic delete and read operations, it adds an
 * insert that returns the new id, reads of all persons or a text search keyed by id, the QPerson
 * table handle, and setters for title and avatar URL.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.ReadPersistence;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.sql.Connection;

public interface PersonPersistence extends DeletePersistence, ReadPersistence<Person> {

    long insert(PersonDescription personDescription) throws PersistenceException;

    /**
     * The connection-taking overloads run writes on a connection the caller controls, as
     * DefaultPersonService does inside its transaction. The other overloads take no connection.
     */
    long insert(Connection connection, PersonDescription personDescription) throws PersistenceException;

    ImmutableMap<Long, Person> getAllPersons() throws PersistenceException;

    ImmutableMap<Long, Person> findPersons(String text) throws PersistenceException;

    QPerson getTable();

    void setTitle(long id, String title) throws PersistenceException;

    void setTitle(Connection connection, long id, String title) throws PersistenceException;

    void setAvatarUrl(long id, Optional<String> avatarUrl) throws PersistenceException;

    void setAvatarUrl(Connection connection, long id, Optional<String> avatarUrl) throws PersistenceException;
}
