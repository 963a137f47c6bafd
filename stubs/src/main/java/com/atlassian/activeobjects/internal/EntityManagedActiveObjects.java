// Stand-in for the host's ActiveObjects service: delegates to a real ActiveObjects EntityManager (by default on HSQLDB) whose table and column names follow the host's naming (prefix + UPPER_CASE).
package com.atlassian.activeobjects.internal;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.sal.api.transaction.TransactionCallback;

import java.sql.SQLException;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;
import net.java.ao.RawEntity;
import net.java.ao.Transaction;
import net.java.ao.atlassian.AtlassianFieldNameConverter;
import net.java.ao.atlassian.AtlassianIndexNameConverter;
import net.java.ao.atlassian.AtlassianSequenceNameConverter;
import net.java.ao.atlassian.AtlassianTableNameConverter;
import net.java.ao.atlassian.AtlassianTriggerNameConverter;
import net.java.ao.atlassian.AtlassianUniqueNameConverter;
import net.java.ao.atlassian.TablePrefix;
import net.java.ao.builder.EntityManagerBuilder;

public class EntityManagedActiveObjects implements ActiveObjects
{
    /** Settings (system properties) naming the database; the default is an in-memory HSQLDB. */
    public static final String JDBC_URL = "ao.jdbc.url", JDBC_USER = "ao.jdbc.user", JDBC_PASSWORD = "ao.jdbc.password";

    private final EntityManager entityManager;

    public EntityManagedActiveObjects(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }

    /**
     * Builds the entity manager on the database the settings name, with table names such as
     * tablePrefix + "PERSON" (e.g. "AO_82B313_PERSON") and column names such as "JIRA_USER_ID".
     */
    public static EntityManagedActiveObjects fromSettings(final String tablePrefix)
    {
        EntityManager entityManager = EntityManagerBuilder
                .url(System.getProperty(JDBC_URL, "jdbc:hsqldb:mem:activeobjects"))
                .username(System.getProperty(JDBC_USER, "SA"))
                .password(System.getProperty(JDBC_PASSWORD, ""))
                .dbcp()
                .tableNameConverter(new AtlassianTableNameConverter(new TablePrefix()
                {
                    @Override
                    public String prepend(String name)
                    {
                        return tablePrefix + name;
                    }
                }))
                .fieldNameConverter(new AtlassianFieldNameConverter())
                .sequenceNameConverter(new AtlassianSequenceNameConverter())
                .triggerNameConverter(new AtlassianTriggerNameConverter())
                .indexNameConverter(new AtlassianIndexNameConverter())
                .uniqueNameConverter(new AtlassianUniqueNameConverter())
                .build();
        return new EntityManagedActiveObjects(entityManager);
    }

    public EntityManager getEntityManager()
    {
        return entityManager;
    }

    @Override
    public void migrate(Class<? extends RawEntity<?>>... entities)
    {
        try
        {
            entityManager.migrate(entities);
        }
        catch (SQLException e)
        {
            // Here, and in the methods below that catch SQLException, the failure comes out as an
            // IllegalStateException wrapping the SQLException, whereas the host's ActiveObjects
            // throws its own ActiveObjectsSqlException.
            throw new IllegalStateException("Migration failed", e);
        }
    }

    @Override
    public void flushAll()
    {
        entityManager.flushAll();
    }

    @Override
    public <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params)
    {
        try
        {
            return entityManager.create(type, params);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Create of " + type.getName() + " failed", e);
        }
    }

    @Override
    public <T extends RawEntity<K>, K> T get(Class<T> type, K key)
    {
        try
        {
            return entityManager.get(type, key);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Get of " + type.getName() + " failed", e);
        }
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type)
    {
        try
        {
            return entityManager.find(type);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Find of " + type.getName() + " failed", e);
        }
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type, String criteria, Object... parameters)
    {
        try
        {
            return entityManager.find(type, criteria, parameters);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Find of " + type.getName() + " failed", e);
        }
    }

    @Override
    public void delete(RawEntity<?>... entities)
    {
        try
        {
            entityManager.delete(entities);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Delete failed", e);
        }
    }

    /** Runs the callback in one AO transaction: committed when it returns, rolled back when it throws. */
    @Override
    public <T> T executeInTransaction(final TransactionCallback<T> callback)
    {
        try
        {
            return new Transaction<T>(entityManager)
            {
                @Override
                protected T run()
                {
                    return callback.doInTransaction();
                }
            }.execute();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Transaction failed", e);
        }
    }
}
