/*
 * Creates an ActiveObjects EntityManager for a development database and migrates the given entity
 * classes into it. The JDBC URL prefix picks the setup. Oracle gets its own DBCP data source and
 * database provider. HSQLDB, H2 and PostgreSQL get upper-case table and field names. Any other URL
 * uses the builder's default naming. The upper-case setups first build a default manager and
 * borrow parts of it, then combine a provider with a Mockito-mocked EntityManagerConfiguration
 * that returns the custom name converters. Migration runs last, and its failures are only logged.
 */
package com.atlassian.jpo.dev.utils.persistence;

import com.atlassian.activeobjects.internal.DatabaseProviderFactory;
import com.atlassian.activeobjects.internal.DriverNameExtractorImpl;
import com.atlassian.activeobjects.internal.JdbcDriverDatabaseProviderFactory;
import com.atlassian.activeobjects.spi.DatabaseType;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Set;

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
import net.java.ao.schema.UniqueNameConverter;

import org.apache.commons.dbcp.BasicDataSource;
import org.mockito.Mockito;

final class EntityManagerFactory {

    private static final Log LOGGER = Log.with(EntityManagerFactory.class);

    static EntityManager createEntityManagerAndMigrate(DevUtilsDatabaseConfiguration dbConfig,
            Set<Class<? extends RawEntity<?>>> schemaClasses) throws SQLException {
        EntityManager entityManager;

        // Prefix checks are case-sensitive startsWith, so jdbc:h2:mem:dev takes the upper-case
        // branch and any unmatched prefix falls through to the builder's default naming.
        if (dbConfig.getJdbcUrl().startsWith("jdbc:oracle"))
            entityManager = createOracleEntityManager(dbConfig.getJdbcUrl(), dbConfig.getUser(), dbConfig.getPassword(),
                    dbConfig.getSchema());
        else if (dbConfig.getJdbcUrl().startsWith("jdbc:hsqldb") || dbConfig.getJdbcUrl().startsWith("jdbc:h2")
                || dbConfig.getJdbcUrl().startsWith("jdbc:postgresql"))
            entityManager = createUppercaseEntityManager(dbConfig.getJdbcUrl(), dbConfig.getUser(), dbConfig.getPassword(),
                    dbConfig.getSchema());
        else
            entityManager = createJiraEmptyEntityManager(dbConfig.getJdbcUrl(), dbConfig.getUser(), dbConfig.getPassword(),
                    dbConfig.getSchema());

        migrate(entityManager, schemaClasses);

        return entityManager;
    }

    private static void migrate(EntityManager entityManager, Set<Class<? extends RawEntity<?>>> schemaClasses) {
        // Copies the set into the array form migrate accepts, in the set's iteration order.
        Class<? extends RawEntity<?>>[] entityTypes = new Class[schemaClasses.size()];
        int i = 0;
        for (Class<? extends RawEntity<?>> type : schemaClasses)
            entityTypes[i++] = (Class<? extends RawEntity<?>>) type;

        LOGGER.info("Migrating the following schemas: { %s }", Joiner.on(", ").join(Iterables.transform(schemaClasses,
                new Function<Class<? extends RawEntity<?>>, String>() {
                    @Override
                    public String apply(Class<? extends RawEntity<?>> aClass) {
                        return aClass.getSimpleName();
                    }
                })));

        // Any migration error is logged as a warning and swallowed, so callers receive the manager
        // even when the schema was not updated.
        try {
            entityManager.migrate(entityTypes);
        } catch (Exception ex) {
            LOGGER.warn("Failed to migrate entities.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
        }
    }

    private static EntityManager createUppercaseEntityManager(String jdbcUrl, String username, String password, String schema) {
        // The default manager supplies the database provider and the sequence, trigger, index and
        // unique name converters; only table and field naming are replaced.
        EntityManager defaultEntityManager = createJiraEmptyEntityManager(jdbcUrl, username, password, schema);
        NameConverters nameConverters = getUppercaseNameConverters(defaultEntityManager);
        EntityManagerConfiguration entityManagerConfiguration = createEntityManagerConfigurationMock(nameConverters);
        return new EntityManager(defaultEntityManager.getProvider(), entityManagerConfiguration);
    }

    private static EntityManager createOracleEntityManager(String jdbcUrl, String username, String password, String schema) {
        // Oracle gets a separately built data source with the Oracle driver class, and the schema
        // is passed to its provider; the default manager built below only lends its name
        // converters.
        DatabaseProviderFactory databaseProviderFactory = new JdbcDriverDatabaseProviderFactory(new DriverNameExtractorImpl());
        final BasicDataSource dataSource = new BasicDataSource();
        dataSource.setDriverClassName("oracle.jdbc.driver.OracleDriver");
        dataSource.setUrl(jdbcUrl);
        dataSource.setUsername(username);
        dataSource.setPassword(password);
        DatabaseProvider databaseProvider = databaseProviderFactory.getDatabaseProvider(dataSource, DatabaseType.ORACLE, schema);
        EntityManager defaultEntityManager = createJiraEmptyEntityManager(jdbcUrl, username, password, schema);
        NameConverters nameConverters = getUppercaseNameConverters(defaultEntityManager);
        EntityManagerConfiguration entityManagerConfiguration = createEntityManagerConfigurationMock(nameConverters);
        return new EntityManager(databaseProvider, entityManagerConfiguration);
    }

    private static EntityManagerConfiguration createEntityManagerConfigurationMock(final NameConverters nameConverters) {
        // The mock answers only the stubbed methods; every other configuration method returns
        // Mockito's default, such as null or false.
        EntityManagerConfiguration entityManagerConfiguration =
                Mockito.mock(EntityManagerConfiguration.class);

        final DefaultSchemaConfiguration schemaConfiguration = new DefaultSchemaConfiguration();
        Mockito.when(entityManagerConfiguration.useWeakCache()).thenReturn(true);
        Mockito.when(entityManagerConfiguration.getNameConverters()).thenReturn(nameConverters);
        Mockito.when(entityManagerConfiguration.getSchemaConfiguration()).thenReturn(schemaConfiguration);

        try {
            // The resolver factory method is found by reflection because the ActiveObjects API on
            // the classpath may not declare it, and its implementing class is loaded by name for
            // the same reason.
            Method method = EntityManagerConfiguration.class.getMethod("getEntityInfoResolverFactory");
            if (method != null) {
                Class<?> possiblyUnknownClazz = EntityManagerFactory.class.getClassLoader().loadClass("net.java.ao.schema.info.CachingEntityInfoResolverFactory");
                // Invoking the mock's method inside when() records the stub, so later calls return
                // this one CachingEntityInfoResolverFactory instance.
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

    private static NameConverters getUppercaseNameConverters(final EntityManager defaultEntityManager) {
        // Table names go through AnnotationAwareTableNameConverter and field names through an
        // upper-case underscore converter; the other four converters are fetched from the default
        // manager on each call.
        final TableNameConverter tableNameConverter = new AnnotationAwareTableNameConverter();
        final FieldNameConverter fieldNameConverter = new UnderscoreFieldNameConverter(Case.UPPER);

        return new NameConverters() {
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

    private static EntityManager createJiraEmptyEntityManager(String jdbcUrl, String username, String password, String schema) {
        EntityManagerBuilderWithDatabaseProperties entityManagerBuilder = createBuilder(jdbcUrl, username, password, schema);

        return entityManagerBuilder.build();
    }

    private static EntityManagerBuilderWithDatabaseProperties createBuilder(String jdbcUrl, String username, String password, String schema) {
        // Passes the four connection settings to the builder, and dbcp() gives it a DBCP
        // connection pool.
        EntityManagerBuilderWithDatabaseProperties entityManagerBuilder = EntityManagerBuilder.url(jdbcUrl).
                username(username).
                password(password).
                schema(schema).
                dbcp();
        return entityManagerBuilder;
    }
}
