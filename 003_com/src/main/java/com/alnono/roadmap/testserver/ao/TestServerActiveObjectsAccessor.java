/*
 * Supplies an EntityManagerActiveObjectsAccessor whose EntityManager is built from the static
 * TestServerConfiguration fields. Those fields are read when createInstance is called, and the
 * first access runs TestServerConfiguration's static setup. The manager is always migrated.
 */
package com.alnono.roadmap.testserver.ao;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.persistence.ao.common.EntityManagerActiveObjectsAccessor;
import com.alnono.roadmap.testserver.TestServerConfiguration;

import java.sql.SQLException;

import net.java.ao.EntityManager;

/**
 * Active Objects per entity manager accessor implementation for test server tests.
 */
public class TestServerActiveObjectsAccessor extends EntityManagerActiveObjectsAccessor {

    private static final Log LOGGER = Log.with(TestServerActiveObjectsAccessor.class);

    public TestServerActiveObjectsAccessor(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * SQLException from EntityManagerFactory propagates to the caller. Migration failures do not,
     * since the factory only logs them.
     */
    public static TestServerActiveObjectsAccessor createInstance() throws SQLException {
        LOGGER.info("Creating EntityManager...");
        return new TestServerActiveObjectsAccessor(EntityManagerFactory.createEntityManager(
                TestServerConfiguration.JDBC_URL, TestServerConfiguration.JDBC_USER, TestServerConfiguration.JDBC_PASSWORD, TestServerConfiguration.JDBC_SCHEMA));
    }
}
