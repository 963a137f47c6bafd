package com.alnono.roadmap.common.permissions;

import java.sql.SQLException;
import java.util.Collection;

/**
 * The current user's permissions on single plans.
 */
public interface PlanPermissions {

    /**
     * The plan's answer for the current user and each given permission.
     */
    PlanPermissionCheckResult check(String planId, PlanPermission... permissions) throws SQLException;

    /**
     * The permissions the current user holds on the plan, by the plan's entries or, where the plan
     * restricts nothing, by the plug-in permissions.
     */
    Collection<PlanPermission> getPlanPermissions(String planId) throws SQLException;
}
