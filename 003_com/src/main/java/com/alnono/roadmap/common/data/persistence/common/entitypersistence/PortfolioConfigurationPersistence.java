package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.google.common.base.Optional;

import java.sql.SQLException;

public interface PortfolioConfigurationPersistence {

    boolean isInitialized() throws SQLException;

    /**
     * Stores the settings row once; later calls leave it as it is.
     */
    void initialize() throws SQLException;

    /**
     * Absent until a state was set.
     */
    Optional<Integer> getInitState() throws SQLException;

    void setInitState(int initState) throws SQLException;
}
