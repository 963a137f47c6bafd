/*
 * Stores and reads persons in the person table through QueryDSL, returning them as Person objects
 * built by TupleToPersonTransformer. Each public write comes in two forms: one borrows a
 * connection, delegates to the overload that takes a Connection, commits, and returns the
 * connection in finally. The Connection overload neither commits nor releases the connection, so
 * the caller owns the transaction. Every query builds its QPerson from the factory with the same
 * alias, failures are wrapped in PersistenceException, and deletes go to PersonDeletePersistence.
 */
package com.atlassian.jpo.person.sql;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.person.PersonPersistence;
import com.atlassian.jpo.person.data.TupleToPersonTransformer;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.jpo.person.schema.QPersonFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.DatabaseCompatibilityKit;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.atlassian.pocketknife.api.querydsl.SelectQuery;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mysema.query.Tuple;
import com.mysema.query.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.person.sql.QueryDslPersonPersistence")
public class QueryDslPersonPersistence implements PersonPersistence
{
    /**
     * This single alias is used for every QPerson here; findPersons(SelectQuery) relies on it to
     * read columns from a query that was built on another QPerson instance.
     */
    static final String ALIAS = "person";

    private final ConnectionProvider connectionProvider;
    /**
     * Used only for executeWithKey, which runs the insert and returns the generated id.
     */
    private final DatabaseCompatibilityKit keyAwareInserter;
    private final QueryFactory queryFactory;
    private final QPersonFactory persons;
    private final PersonDeletePersistence deletePersistence;

    @Autowired
    public QueryDslPersonPersistence(ConnectionProvider connectionProvider, DatabaseCompatibilityKit keyAwareInserter, QueryFactory queryFactory, QPersonFactory persons, PersonDeletePersistence deletePersistence)
    {
        this.connectionProvider = connectionProvider;
        this.keyAwareInserter = keyAwareInserter;
        this.queryFactory = queryFactory;
        this.persons = persons;
        this.deletePersistence = deletePersistence;
    }

    @Override
    public long insert(PersonDescription personDescription) throws PersistenceException
    {
        // If the insert or the commit fails, the exception is wrapped and the connection is still
        // returned in finally.
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            long id = insert(connection, personDescription);
            connection.commit();
            return id;
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public long insert(Connection connection, PersonDescription personDescription) throws PersistenceException
    {
        try
        {
            final QPerson person = persons.table(ALIAS);

            final SQLInsertClause insert = queryFactory.insert(connection, person);

            // Only present fields are set, so absent ones are left out of the INSERT and get
            // whatever value the database assigns.
            if (personDescription.getTitle().isPresent())
            {
                insert.set(person.title(), personDescription.getTitle().get());
            }

            if (personDescription.getJiraUserId().isPresent())
            {
                insert.set(person.jiraUserId(), personDescription.getJiraUserId().get());
            }

            if (personDescription.getAvatarUrl().isPresent())
            {
                insert.set(person.avatarUrl(), personDescription.getAvatarUrl().get());
            }

            // Returns the database-generated key as a long; this overload does not commit.
            return keyAwareInserter.executeWithKey(connection, insert, long.class);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
    }
    
    @Override
    public Optional<Person> get(long id) throws PersistenceException
    {
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QPerson person = persons.table(ALIAS);

            final SelectQuery select = queryFactory.select(connection).from(person).where(person.id().eq(id));

            // The id is not selected because it is already known and is passed to the transformer;
            // a missing row gives a null tuple and so an absent result.
            final Tuple tuple = select.uniqueResult(person.jiraUserId(), person.title(), person.avatarUrl());

            return (tuple != null) ? Optional.of(TupleToPersonTransformer.fromTuple(id, tuple, person)): Optional.<Person>absent();
        }
        catch (Exception exception)
        {
            throw new PersistenceException(exception.getMessage(), exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public boolean delete(long id) throws PersistenceException
    {
        // Delegates without borrowing a connection; the boolean comes straight from the delete
        // persistence.
        return deletePersistence.delete(id);
    }

    @Override
    public ImmutableMap<Long, Person> getAllPersons() throws PersistenceException
    {
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QPerson person = persons.table(ALIAS);
            // There is no filter, so every person row is returned, keyed by id.
            final SelectQuery query = queryFactory.select(connection).from(person);
            return findPersons(query);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public ImmutableMap<Long, Person> findPersons(String query) throws PersistenceException
    {
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QPerson person = persons.table(ALIAS);
            // Case-insensitive substring match on the title only, so Jira-backed persons with a
            // null title never match; for example, the query "dev" matches the title "Web
            // Developer".
            final SelectQuery selectQuery = queryFactory.select(connection).from(person).where(person.title().containsIgnoreCase(query));
            return findPersons(selectQuery);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    /**
     * Runs the given query and keeps the row order, because the LinkedHashMap preserves it and
     * ImmutableMap.copyOf keeps that iteration order; a repeated id would overwrite the earlier
     * entry. The query's connection is owned by the caller.
     */
    private ImmutableMap<Long, Person> findPersons(final SelectQuery query) throws PersistenceException
    {
        try
        {
            final QPerson person = persons.table(ALIAS);

            final Map<Long, Person> allPersons = Maps.newLinkedHashMap();
            // Unlike in get, the id must be selected here, because it becomes the map key and the
            // transformer argument.
            final List<Tuple> results = query.list(person.id(), person.title(), person.jiraUserId(), person.avatarUrl());
            for (Tuple tuple : results)
            {
                final long id = tuple.get(person.id());
                allPersons.put(id, TupleToPersonTransformer.fromTuple(id, tuple, person));
            }
            return ImmutableMap.copyOf(allPersons);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    @Override
    public QPerson getTable()
    {
        // Returns a fresh QPerson with the shared alias, so callers can build queries that line up
        // with the ones in this class.
        return persons.table(ALIAS);
    }

    @Override
    public void setTitle(final long id, final String title) throws PersistenceException
    {
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            setTitle(connection, id, title);
            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public void setTitle(final Connection connection, final long id, final String title) throws PersistenceException
    {
        try
        {
            final QPerson person = persons.table(ALIAS);
            // Updates by id with no row-count check, so an unknown id changes nothing and raises
            // no error; the title is written as given, including null.
            queryFactory.update(connection, person)
                    .where(person.id().eq(id))
                    .set(person.title(), title)
                    .execute();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void setAvatarUrl(final long id, final Optional<String> avatarUrl) throws PersistenceException
    {
        Connection connection = connectionProvider.borrowConnection();
        try
        {
            setAvatarUrl(connection, id, avatarUrl);
            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        finally

        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public void setAvatarUrl(final Connection connection, final long id, final Optional<String> avatarUrl) throws PersistenceException
    {
        try
        {
            final QPerson person = persons.table(ALIAS);
            // An absent Optional writes null, which clears the stored avatar URL.
            queryFactory.update(connection, person)
                    .where(person.id().eq(id))
                    .set(person.avatarUrl(), avatarUrl.orNull())
                    .execute();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }
}
