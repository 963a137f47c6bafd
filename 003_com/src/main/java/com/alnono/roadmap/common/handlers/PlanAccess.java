/*
 * Turns a method's plan access annotation into the values the context handling uses: the plan
 * permissions passed on, whether the entity is loaded, and whether the entity, plan and scheduling
 * versions are raised. Full user access is looked at first, then user access, then read access, so
 * the first annotation present decides. Both user access kinds ask for Editor and take their
 * version settings from the annotation. Read access lists Viewer and Editor and raises no version.
 */
package com.alnono.roadmap.common.handlers;

import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanFullUserAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.permissions.PlanPermission;

/**
 * The plan access a method's annotation asks for: the plan permissions that serve, whether the
 * entity is loaded and which versions are raised.
 */
class PlanAccess {

    final PlanPermission[] planPermissions;
    final boolean entityNeeded;
    final boolean incrementEntityVersion;
    final boolean incrementPlanVersion;
    final boolean incrementSchedulingVersion;
    final boolean dynamicSchedulingVersionHandling;

    private PlanAccess(PlanPermission[] planPermissions, boolean entityNeeded, VersionIncrementMode entityVersion,
            VersionIncrementMode planVersion, VersionIncrementMode schedulingVersion, boolean dynamic) {
        this.planPermissions = planPermissions;
        this.entityNeeded = entityNeeded;
        // Each flag is the mode's incrementsByContext answer; nothing else about the mode is kept.
        this.incrementEntityVersion = entityVersion.incrementsByContext();
        this.incrementPlanVersion = planVersion.incrementsByContext();
        this.incrementSchedulingVersion = schedulingVersion.incrementsByContext();
        this.dynamicSchedulingVersionHandling = dynamic;
    }

    static PlanAccess of(SecurityAnnotations securityConfig) {
        if (securityConfig.getPlanFullUserAccess().isPresent()) {
            AuthorizedPlanFullUserAccess access = securityConfig.getPlanFullUserAccess().get();
            // Full user access asks for the same Editor plan permission as user access. The two
            // differ only in the plug-in permission checked in PluginLevelPermissionChecker.
            return new PlanAccess(new PlanPermission[] { PlanPermission.Editor }, access.entityNeeded(),
                    access.incrementEntityVersion(), access.incrementPlanVersion(),
                    access.incrementSchedulingVersion(), access.dynamicSchedulingVersionHandling());
        }
        if (securityConfig.getPlanUserAccess().isPresent()) {
            AuthorizedPlanUserAccess access = securityConfig.getPlanUserAccess().get();
            return new PlanAccess(new PlanPermission[] { PlanPermission.Editor }, access.entityNeeded(),
                    access.incrementEntityVersion(), access.incrementPlanVersion(),
                    access.incrementSchedulingVersion(), access.dynamicSchedulingVersionHandling());
        }
        if (securityConfig.getPlanReadAccess().isPresent()) {
            AuthorizedPlanReadAccess access = securityConfig.getPlanReadAccess().get();
            return new PlanAccess(new PlanPermission[] { PlanPermission.Viewer, PlanPermission.Editor },
                    access.entityNeeded(), VersionIncrementMode.Off, VersionIncrementMode.Off,
                    VersionIncrementMode.Off, false);
        }
        // This is reached when none of the three plan annotations is present. It is a declaration
        // error and is reported as the unchecked BadDeveloperException.
        throw new BadDeveloperException("Bad developer. An entity context needs a plan access annotation.");
    }
}
