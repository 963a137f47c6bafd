/*
 * Builds a single ActiveObjects EntityManager when the bean is constructed. It scans the
 * com.atlassian.jpo package for classes annotated with @Table and passes them, with the selected
 * database configuration, to EntityManagerFactory. That factory creates the manager and migrates
 * the schema, and getEntityManager then hands the manager to other beans.
 */
package com.atlassian.jpo.dev.utils.persistence;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Sets;

import java.sql.SQLException;
import java.util.Set;

import net.java.ao.EntityManager;
import net.java.ao.RawEntity;
import net.java.ao.schema.Table;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.DevUtilsActiveObjectsHandler")
public class DevUtilsActiveObjectsHandler {
    private static final Log LOGGER = Log.with(DevUtilsActiveObjectsHandler.class);

    private final EntityManager entityManager;

    @Autowired
    public DevUtilsActiveObjectsHandler(DevUtilsDatabaseConfigurationSelector dbConfigSelector) throws SQLException {
        LOGGER.info("Initialising AO schemas...");
        Reflections reflections = new Reflections("com.atlassian.jpo", new Scanner[0]);
        Set<Class<?>> schemaClasses = reflections.getTypesAnnotatedWith(Table.class);
        Set<Class<? extends RawEntity<?>>> castClasses = cast(schemaClasses);
        this.entityManager = EntityManagerFactory.createEntityManagerAndMigrate(dbConfigSelector.getConfiguration(),
                castClasses);
    }

    /**
     * The casts are unchecked, so every scanned class is added as it is, whether or not it
     * implements RawEntity.
     */
    private Set<Class<? extends RawEntity<?>>> cast(Set<Class<?>> schemaClasses) {
        Set<Class<? extends RawEntity<?>>> cast = Sets.newHashSet();
        for (Class<?> schemaClass : schemaClasses)
            cast.add((Class<RawEntity<?>>) schemaClass);
        return cast;
    }

    /**
     * Returns the same manager on every call; DevUtilsConnectionProvider takes its connections
     * from it.
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }
}
