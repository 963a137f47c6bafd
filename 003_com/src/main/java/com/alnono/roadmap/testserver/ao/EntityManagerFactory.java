/*
 * Builds Active Objects EntityManagers for the test server, choosing how to construct them by the
 * JDBC URL prefix. It can then migrate the schema for every entity type that AOEntities lists.
 * Oracle and HSQLDB URLs get managers with upper-case, underscored table and field names, while
 * any other URL gets a plain manager from EntityManagerBuilder over DBCP. The upper-case paths
 * first build a plain manager to borrow its sequence, trigger, index and unique name converters.
 * They then wrap the new converters in a Mockito-mocked EntityManagerConfiguration. Migration
 * failures are logged as warnings and never thrown.
 */
package com.alnono.roadmap.testserver.ao;

import com.atlassian.activeobjects.internal.DatabaseProviderFactory;
import com.atlassian.activeobjects.internal.DriverNameExtractorImpl;
import com.atlassian.activeobjects.internal.JdbcDriverDatabaseProviderFactory;
import com.atlassian.activeobjects.spi.DatabaseType;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.persistence.ao.AOEntities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;

import net.java.ao.DatabaseProvider;
import net.java.ao.DefaultSchemaConfiguration;
import net.java.ao.EntityManager;
import net.java.ao.EntityManagerConfiguration;
import net.java.ao.RawEntity;
import net.java.ao.builder.EntityManagerBuilder;
import net.java.ao.builder.EntityManagerBuilderWithDatabaseProperties;
import net.java.ao.schema.Case;
import net.java.ao.schema.FieldNameConverter;
import net.java.ao.schema.IndexNameConverter;
import net.java.ao.schema.NameConverters;
import net.java.ao.schema.SequenceNameConverter;
import net.java.ao.schema.TableNameConverter;
import net.java.ao.schema.TriggerNameConverter;
import net.java.ao.schema.UnderscoreFieldNameConverter;
import net.java.ao.schema.UnderscoreTableNameConverter;
import net.java.ao.schema.UniqueNameConverter;

import org.apache.commons.dbcp.BasicDataSource;
import org.mockito.Mockito;

public final class EntityManagerFactory
{

    private static final Log LOGGER = Log.with(EntityManagerFactory.class);

    /**
     * Convenience overload that always migrates. TestServerActiveObjectsAccessor builds its
     * manager through it.
     */
    public static EntityManager createEntityManager(final String jdbcUrl,
                                                    final String username,
                                                    final String password,
                                                    final String schema) throws SQLException
    {
        return createEntityManager(jdbcUrl, username, password, schema, true);
    }

    /**
     * Dispatch is by prefix only: jdbc:oracle is checked first, then jdbc:hsqldb. Anything else,
     * for example a jdbc:mysql or jdbc:jtds URL, takes the default path. A null jdbcUrl throws
     * NullPointerException at startsWith.
     */
    public static EntityManager createEntityManager(final String jdbcUrl,
                                                 final String username,
                                                 final String password,
                                                 final String schema,
                                                 final boolean migrate) throws SQLException
    {
        final EntityManager entityManager;
        if (jdbcUrl.startsWith("jdbc:oracle"))
        {
            entityManager = createOracleEntityManager(jdbcUrl, username, password, schema);
        }
        else if (jdbcUrl.startsWith("jdbc:hsqldb"))
        {
            entityManager = createUppercaseEntityManager(jdbcUrl, username, password, schema);
        }
        else
        {
            entityManager = createJiraEmptyEntityManager(jdbcUrl, username, password, schema);
        }

        // With migrate false, the caller gets a manager whose tables may not exist yet.
        if (migrate) {
            migrate(entityManager);
        }

        return entityManager;
    }


    private static void migrate(EntityManager entityManager) {
        // EntityManager.migrate takes an array, so the collection is copied by hand.
        // AOEntities.getEntityTypes is called twice, so its size and its iteration must agree for
        // the array to fill exactly.
        final Class<? extends RawEntity<?>>[] entityTypes = new Class[AOEntities.getEntityTypes().size()];
        int i = 0;
        for (Class<? extends RawEntity<?>> type : AOEntities.getEntityTypes())
        {
            entityTypes[i++] = type;
        }
        // Any exception from migration is caught here, so createEntityManager still returns the
        // manager when the schema is incomplete. Only the WARN log shows it.
        try
        {
            entityManager.migrate(entityTypes);
        }
        catch (Exception ex)
        {
            LOGGER.warn("Failed to migrate entities.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
        }
    }

    /**
     * Unlike the Oracle path, the returned manager reuses the plain manager's database provider,
     * so both share its connection source and only the naming configuration differs.
     */
    private static EntityManager createUppercaseEntityManager(final String jdbcUrl,
                                                              final String username,
                                                              final String password,
                                                              final String schema)
    {
        // create sub entity manager and extract table name converter, field name converter, etc. for future uppercase converter
        EntityManager defaultEntityManager = createJiraEmptyEntityManager(jdbcUrl, username, password, schema);
        NameConverters nameConverters = getUppercaseNameConverters(defaultEntityManager);
        EntityManagerConfiguration entityManagerConfiguration = createEntityManagerConfigurationMock(nameConverters);
        return new EntityManager(defaultEntityManager.getProvider(), entityManagerConfiguration);
    }

    private static EntityManager createOracleEntityManager(final String jdbcUrl,
                                                    final String username,
                                                    final String password,
                                                    final String schema)
    {
        // Here the provider is built explicitly from a DBCP BasicDataSource with the Oracle driver
        // class named, and the DatabaseType is fixed to ORACLE rather than left to the builder.
        DatabaseProviderFactory databaseProviderFactory = new JdbcDriverDatabaseProviderFactory(new DriverNameExtractorImpl());
        BasicDataSource dataSource = new BasicDataSource();
        dataSource.setDriverClassName("oracle.jdbc.driver.OracleDriver");
        dataSource.setUrl(jdbcUrl);
        dataSource.setUsername(username);
        dataSource.setPassword(password);
        DatabaseProvider databaseProvider = databaseProviderFactory.getDatabaseProvider(dataSource, DatabaseType.ORACLE, schema);

        // create sub entity manager and extract table name converter, field name converter, etc. for future uppercase converter
        EntityManager defaultEntityManager = createJiraEmptyEntityManager(jdbcUrl, username, password, schema);
        // The plain manager built just above is used here only as the source of the four
        // converters that the anonymous NameConverters delegates to.
        NameConverters nameConverters = getUppercaseNameConverters(defaultEntityManager);
        EntityManagerConfiguration entityManagerConfiguration = createEntityManagerConfigurationMock(nameConverters);
        return new EntityManager(databaseProvider, entityManagerConfiguration);
    }

    /**
     * The configuration is mocked rather than implemented. Only useWeakCache, getNameConverters
     * and getSchemaConfiguration are stubbed, so any other method returns Mockito's default, such
     * as null or false.
     */
    private static EntityManagerConfiguration createEntityManagerConfigurationMock(NameConverters nameConverters) {
        EntityManagerConfiguration entityManagerConfiguration = Mockito.mock(EntityManagerConfiguration.class);
        DefaultSchemaConfiguration schemaConfiguration = new DefaultSchemaConfiguration();
        Mockito.when(entityManagerConfiguration.useWeakCache()).thenReturn(true);
        Mockito.when(entityManagerConfiguration.getNameConverters()).thenReturn(nameConverters);
        Mockito.when(entityManagerConfiguration.getSchemaConfiguration()).thenReturn(schemaConfiguration);

        // inject a CachingEntityInfoResolverFactory where the AO version offers one
        try {
            // Reflection lets the same code run against Active Objects versions with or without
            // this method and CachingEntityInfoResolverFactory. Calling method.invoke on the mock
            // inside when() records the stub. A missing method or class is logged at INFO, and
            // invocation or instantiation failures are logged as errors. In every case the
            // configuration is still returned, just without that stub.
            Method method = EntityManagerConfiguration.class.getMethod("getEntityInfoResolverFactory");
            if (method != null) {
                Class<?> possiblyUnknownClazz = EntityManagerFactory.class.getClassLoader().loadClass("net.java.ao.schema.info.CachingEntityInfoResolverFactory");
                Mockito.when(method.invoke(entityManagerConfiguration)).thenReturn(possiblyUnknownClazz.newInstance());
            }
        } catch (NoSuchMethodException ex) {
            LOGGER.info("Could not find method getEntityInfoResolverFactory; Probably old AO version. moving along...");
        } catch (ClassNotFoundException ex) {
            LOGGER.info("Could not find class CachingEntityInfoResolverFactory; Probably old AO version. moving along...");
        } catch (InvocationTargetException e) {
            LOGGER.error("Failure to mock EntityInfoResolverFactory for test server.");
        } catch (InstantiationException e) {
            LOGGER.error("Failure to mock EntityInfoResolverFactory for test server.");
        } catch (IllegalAccessException e) {
            LOGGER.error("Failure to mock EntityInfoResolverFactory for test server.");
        }
        return entityManagerConfiguration;
    }

    private static NameConverters getUppercaseNameConverters(EntityManager defaultEntityManager) {
        // Table and field names become upper case with underscores. The other four converters are
        // looked up from the plain manager on every call, not captured once.
        final TableNameConverter tableNameConverter = new UnderscoreTableNameConverter(Case.UPPER);
        final FieldNameConverter fieldNameConverter = new UnderscoreFieldNameConverter(Case.UPPER);
        return new NameConverters()
        {
            @Override
            public TableNameConverter getTableNameConverter() {
                return tableNameConverter;
            }

            @Override
            public FieldNameConverter getFieldNameConverter() {
                return fieldNameConverter;
            }

            @Override
            public SequenceNameConverter getSequenceNameConverter() {
                return defaultEntityManager.getNameConverters().getSequenceNameConverter();
            }

            @Override
            public TriggerNameConverter getTriggerNameConverter() {
                return defaultEntityManager.getNameConverters().getTriggerNameConverter();
            }

            @Override
            public IndexNameConverter getIndexNameConverter() {
                return defaultEntityManager.getNameConverters().getIndexNameConverter();
            }

            @Override
            public UniqueNameConverter getUniqueNameConverter() {
                return defaultEntityManager.getNameConverters().getUniqueNameConverter();
            }
        };
    }


    /**
     * Builds a manager with EntityManagerBuilder's defaults over a DBCP pool. This is the final
     * manager for URLs that are neither Oracle nor HSQLDB, and the converter source for those two.
     */
    private static EntityManager createJiraEmptyEntityManager(final String jdbcUrl,
                                                            final String username,
                                                            final String password,
                                                            final String schema)
    {
        EntityManagerBuilderWithDatabaseProperties entityManagerBuilder = createBuilder(jdbcUrl, username, password, schema);
        return entityManagerBuilder.build();
    }


    /**
     * Sets URL, user, password and schema in turn; dbcp() selects the pooled data source and
     * returns a builder ready for build().
     */
    private static EntityManagerBuilderWithDatabaseProperties createBuilder(String jdbcUrl, String username, String password, String schema) {
        EntityManagerBuilderWithDatabaseProperties entityManagerBuilder = EntityManagerBuilder
                .url(jdbcUrl)
                .username(username)
                .password(password)
                .schema(schema)
                .dbcp();
        return entityManagerBuilder;
    }
}
