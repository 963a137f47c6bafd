/*
 * Spring component that implements the person service by delegating to PersonPersistence. Reads,
 * search, create and delete pass straight through to persistence calls that take no connection.
 * updatePerson instead runs inside a database transaction from TransactionHandler. It uses the
 * connection-taking setters, so both field changes go through the transaction's connection.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.transaction.Action;
import com.atlassian.jpo.common.transaction.ConnectionAwareRegistry;
import com.atlassian.jpo.common.transaction.TransactionHandler;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.person.DefaultPersonService")
public class DefaultPersonService implements PersonService {

    private final PersonPersistence personPersistence;
    private final ConnectionProvider connectionProvider;
    private final TransactionHandler transactionHandler;

    @Autowired
    public DefaultPersonService(PersonPersistence personPersistence,
                                ConnectionProvider connectionProvider,
                                TransactionHandler transactionHandler) {
        this.personPersistence = personPersistence;
        this.connectionProvider = connectionProvider;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Optional<Person> getPerson(EntityRequest entityRequest) throws PersistenceException {
        return personPersistence.get(entityRequest.getId());
    }

    @Override
    public Collection<Long> getAllPersonIds() throws PersistenceException {
        final Map<Long, Person> allPersons = personPersistence.getAllPersons();
        // Returns a read-only view of the ids that key the map of every stored person.
        final Collection<Long> personIds = Collections.unmodifiableCollection(allPersons.keySet());
        return personIds;
    }

    @Override
    public ImmutableMap<Long, Person> getAllPersons() throws PersistenceException {
        return personPersistence.getAllPersons();
    }

    @Override
    public ImmutableMap<Long, Person> findPersons(final FindPersonsRequest request) throws PersistenceException {
        final ImmutableMap<Long, Person> persons;
        // A request with no query text falls back to every person, so an empty search lists all of
        // them. The request's excluded ids and limit are not applied here.
        if (request.getQuery().isPresent()) {

            persons = personPersistence.findPersons(request.getQuery().get());
        } else {
            persons = getAllPersons();
        }
        return persons;
    }

    @Override
    public boolean deletePerson(EntityRequest entityRequest) throws PersistenceException {
        return personPersistence.delete(entityRequest.getId());
    }

    @Override
    public long createPerson(final PersonDescription personDescription) throws PersistenceException {
        long id = personPersistence.insert(personDescription);

        return id;
    }

    @Override
    public void updatePerson(final UpdatePersonRequest request) throws Exception {

        // Both setters receive the registry's connection, so the title and avatar writes share one
        // transaction. If either setter throws, the action exits before the commit.
        transactionHandler.inDatabaseTransaction(new Action<Void, ConnectionAwareRegistry>() {
            @Override
            public Void apply(final ConnectionAwareRegistry holder) throws Exception {
                final Connection connection = holder.getConnection();
                // Only fields present in the request are written, and an absent Optional leaves
                // the stored value unchanged.
                if (request.getTitle().isPresent()) {

                    personPersistence.setTitle(connection, request.getId(), request.getTitle().get());
                }


                if (request.getAvatarUrl().isPresent()) {

                    // The NullableField lets a request clear the avatar. A present field whose
                    // value is absent writes an absent URL, which differs from leaving the field
                    // untouched.
                    final NullableField<String> avatarUrl = request.getAvatarUrl().get();
                    personPersistence.setAvatarUrl(connection, request.getId(), avatarUrl.getValue());
                }
                // Commits once, after both optional writes, so the two changes are made durable
                // together.
                connection.commit();

                return null;
            }
        });
    }
}
