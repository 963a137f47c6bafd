package com.atlassian.jpo.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.transaction.Action;
import com.atlassian.jpo.common.transaction.ConnectionAwareRegistry;
import com.atlassian.jpo.common.transaction.TransactionHandler;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implements PersonService by passing each call to PersonPersistence, using the request's id for
 * lookups and deletes. The map and id results are wrapped as unmodifiable views. updatePerson is
 * the only method run through TransactionHandler.inDatabaseTransaction, so the title and avatar
 * changes are written on the same connection taken from the registry.
 */
@Component("com.atlassian.jpo.person.DefaultPersonService")
public class DefaultPersonService implements PersonService {

  private final PersonPersistence personPersistence;
  private final ConnectionProvider connectionProvider;
  private final TransactionHandler transactionHandler;


  @Autowired
  public DefaultPersonService(
          final PersonPersistence personPersistence,
          final ConnectionProvider connectionProvider,
          final TransactionHandler transactionHandler) {
    this.personPersistence = personPersistence;
    this.connectionProvider = connectionProvider;
    this.transactionHandler = transactionHandler;
  }

  @Override
  public Optional<Person> getPerson(final EntityRequest entityRequest) throws PersistenceException {
    return this.personPersistence.get(entityRequest.getId());
  }

  @Override
  public Collection<Long> getAllPersonIds() throws PersistenceException {
    // The whole person map is loaded even though only its keys are returned.
    Map<Long, Person> persons = this.personPersistence.getAllPersons();
    return Collections.unmodifiableCollection(persons.keySet());
  }

  @Override
  public Map<Long, Person> getAllPersons() throws PersistenceException {
    return Collections.unmodifiableMap(this.personPersistence.getAllPersons());
  }

  @Override
  public boolean deletePerson(final EntityRequest entityRequest) throws PersistenceException {
    return this.personPersistence.delete(entityRequest.getId());
  }

  @Override
  public long createPerson(final PersonDescription personDescription) throws PersistenceException {
    return this.personPersistence.insert(personDescription);
  }

  @Override
  public void updatePerson(final UpdatePersonRequest request) throws Exception {
    // Both optional updates run inside one action so they share the registry's connection; an
    // exception from either leaves updatePerson with that exception.
    this.transactionHandler.inDatabaseTransaction(new Action<Void, ConnectionAwareRegistry>() {
      @Override
      public Void apply(final ConnectionAwareRegistry registry) throws Exception {
        final Connection connection = registry.getConnection();
        // An absent title means the title is left unchanged.
        if (request.getTitle().isPresent()) {
          DefaultPersonService.this.personPersistence.setTitle(connection, request.getId(), request.getTitle().get());
        }
        // The outer Optional decides whether the avatar is touched at all; the inner NullableField
        // holds the new value, whose getValue yields the Optional that setAvatarUrl takes and
        // which may itself be absent.
        if (request.getAvatarUrl().isPresent()) {
          final NullableField<String> avatarUrl = request.getAvatarUrl().get();
          DefaultPersonService.this.personPersistence.setAvatarUrl(connection, request.getId(), avatarUrl.getValue());
        }
        // The Void action has nothing to return.
        return null;
      }
    });
  }


}
