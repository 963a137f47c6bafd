/*
 * Supplies JDBC connections to the QueryDSL layer by taking them from the database provider of the
 * handler's shared EntityManager, so both access paths use one database.
 */
package com.atlassian.jpo.dev.utils.persistence;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.spi.querydsl.AbstractConnectionProvider;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.DevUtilsConnectionProvider")
public class DevUtilsConnectionProvider extends AbstractConnectionProvider {
    private final DevUtilsActiveObjectsHandler aoHandler;

    @Autowired
    public DevUtilsConnectionProvider(DevUtilsActiveObjectsHandler aoHandler, ConnectionPrimer connectionPrimer) {
        super(connectionPrimer);
        this.aoHandler = aoHandler;
    }

    @Override
    protected Connection getConnectionImpl(boolean autoCommit) {
        try {
            Connection conn = aoHandler.getEntityManager().getProvider().getConnection();
            conn.setAutoCommit(autoCommit);
            return conn;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
