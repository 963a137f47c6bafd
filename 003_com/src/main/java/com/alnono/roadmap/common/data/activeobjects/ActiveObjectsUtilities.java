package com.alnono.roadmap.common.data.activeobjects;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hands out the entity accessor and JDBC connections of the ActiveObjects database.
 */
@Component
public class ActiveObjectsUtilities {

    private final ActiveObjectsAccessor accessor;

    @Autowired
    public ActiveObjectsUtilities(ActiveObjectsAccessor accessor) {
        this.accessor = accessor;
    }

    public ActiveObjectsAccessor getAccessor() {
        return accessor;
    }

    /**
     * Inside a transaction this is the transaction's connection; the caller closes what it gets.
     */
    public Connection getOrCreateConnection() throws SQLException {
        return accessor.getEntityManager().getProvider().getConnection();
    }
}
