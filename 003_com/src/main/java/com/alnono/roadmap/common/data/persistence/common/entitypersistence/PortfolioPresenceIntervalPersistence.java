package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import java.sql.SQLException;

public interface PortfolioPresenceIntervalPersistence {

    /**
     * Adds a time interval (ms) of the person's presence; a null end leaves it open.
     */
    void addPresence(String personId, Long startDate, Long endDate) throws SQLException;
}
