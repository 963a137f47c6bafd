package com.alnono.roadmap.common.handlers;

import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;

/**
 * What the plan said about the requested permissions when an entity context was prepared.
 */
class EntityContextPreparationResult {

    private final PlanPermissionCheckResult planAuthentication;

    private EntityContextPreparationResult(PlanPermissionCheckResult planAuthentication) {
        this.planAuthentication = planAuthentication;
    }

    static EntityContextPreparationResult create(PlanPermissions planPermissionHandler,
            PlanPermission[] planPermissions, PlanPermissionCheckResult planAuthentication) {
        return new EntityContextPreparationResult(planAuthentication);
    }

    /**
     * When the plan names the user for a requested permission, the plug-in permissions are not
     * asked.
     */
    boolean isExplicitlyAuthorized() {
        return planAuthentication.isExplicitlyAuthorized();
    }
}
