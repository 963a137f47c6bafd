/*
 * Spring component that hands pocketknife's QueryDSL layer JDBC connections obtained from
 * ActiveObjectsUtilities. The superclass is given the ConnectionPrimer, and this class implements
 * only how a connection is fetched and how its auto-commit mode is set.
 */
package com.alnono.roadmap.testserver.ao;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.spi.querydsl.AbstractConnectionProvider;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * {@link com.atlassian.pocketknife.api.querydsl.ConnectionProvider ConnectionProvider} implementation for the test server. In the test it is backed by {@link ActiveObjectsUtilities}.
 *
 */
@Component
public class TestServerConnectionProvider extends AbstractConnectionProvider {

    private final ActiveObjectsUtilities utils;

    @Autowired
    public TestServerConnectionProvider(final ActiveObjectsUtilities utils, final ConnectionPrimer connectionPrimer) {
        super(connectionPrimer);
        this.utils = utils;
    }

    @Override
    protected Connection getConnectionImpl(boolean autoCommit) {
        try {
            // Auto-commit is set on every call because the caller chooses it per request. A
            // failure in either step is rethrown wrapped in a RuntimeException, since
            // getConnectionImpl declares no checked exceptions.
            Connection conn = utils.getOrCreateConnection();
            conn.setAutoCommit(autoCommit);
            return conn;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
