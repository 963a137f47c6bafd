package com.alnono.roadmap.common.data.persistence.services;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.extensions.users.ActiveUserData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface PortfolioPlanPersistence extends IEntityPersistence<IPlan> {

    /**
     * The plan, read with its content when withContent is set; null when there is no such plan.
     */
    IPlan getPlanWithCustomQuery(String planId, boolean withContent) throws SQLException;

    IPlanConfiguration getPlanConfiguration(String planId) throws SQLException;

    void setReleaseMode(String planId, boolean releaseMode) throws SQLException;

    /**
     * Raises the plan version, and with it the scheduling version when asked, on the given
     * connection (null: a connection of its own); returns the plan's info after that.
     */
    EntityInfo incrementVersions(Connection connection, String planId, boolean incrementPlanVersion,
                                 boolean incrementSchedulingVersion) throws SQLException;

    /**
     * By id, the plans the user may see: those that name no one in their permissions, and those
     * that name the user or one of the user's groups.
     */
    Map<String, IPlan> listPlansWithPermission(ActiveUserData user) throws SQLException;
}
