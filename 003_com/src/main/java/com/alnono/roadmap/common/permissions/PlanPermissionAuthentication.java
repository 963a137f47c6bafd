package com.alnono.roadmap.common.permissions;

/**
 * The answer of a plan's own permission entries for one permission: the user is named there
 * (Authorized), the plan restricts it to others (Denied), or the plan sets nothing for it
 * (NotRestricted, the plug-in permissions decide).
 */
public enum PlanPermissionAuthentication {
    Authorized, Denied, NotRestricted
}
