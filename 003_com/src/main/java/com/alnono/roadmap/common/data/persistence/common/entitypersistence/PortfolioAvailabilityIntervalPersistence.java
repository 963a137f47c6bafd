package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import java.sql.SQLException;

public interface PortfolioAvailabilityIntervalPersistence {

    /**
     * Adds a time interval (ms) in which the resource gives the team the given share of its time.
     */
    void addAvailability(String resourceId, Long startDate, Long endDate, Double availability) throws SQLException;
}
