package com.alnono.roadmap.common.permissions;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * The plan's answer for each of the checked permissions.
 */
public class PlanPermissionCheckResult {

    private final Map<PlanPermission, PlanPermissionAuthentication> authentications;

    public PlanPermissionCheckResult(Map<PlanPermission, PlanPermissionAuthentication> authentications) {
        this.authentications = ImmutableMap.copyOf(authentications);
    }

    /**
     * A permission that was not checked counts as denied.
     */
    public PlanPermissionAuthentication getAuthentication(PlanPermission permission) {
        PlanPermissionAuthentication authentication = authentications.get(permission);
        return authentication != null ? authentication : PlanPermissionAuthentication.Denied;
    }

    /**
     * True when the plan denies every checked permission.
     */
    public boolean isDenied() {
        return !authentications.isEmpty() && !authentications.containsValue(PlanPermissionAuthentication.Authorized)
                && !authentications.containsValue(PlanPermissionAuthentication.NotRestricted);
    }

    /**
     * True when the plan names the user for at least one checked permission.
     */
    public boolean isExplicitlyAuthorized() {
        return authentications.containsValue(PlanPermissionAuthentication.Authorized);
    }
}
