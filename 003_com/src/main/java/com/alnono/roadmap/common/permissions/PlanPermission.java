package com.alnono.roadmap.common.permissions;

/**
 * What a user may do with one plan.
 */
public enum PlanPermission {
    Viewer, Editor
}
