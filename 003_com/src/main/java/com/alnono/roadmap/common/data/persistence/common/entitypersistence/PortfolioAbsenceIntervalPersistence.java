package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import java.sql.SQLException;

public interface PortfolioAbsenceIntervalPersistence {

    /**
     * Adds a time interval (ms) of the person's absence; a null end leaves it open.
     */
    void addAbsence(String personId, Long startDate, Long endDate) throws SQLException;
}
