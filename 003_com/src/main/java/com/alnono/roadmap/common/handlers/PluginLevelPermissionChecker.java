/*
 * Throws NotAuthorizedException unless the plug-in permissions pass every plug-in annotation
 * present on a method. The annotations are checked in turn (admin, then user, then read), and the
 * first refusal ends the check. When requiresPluginLevelAuth is false, the plan annotation's
 * plug-in fallback is checked instead through checkForPlanAccess.
 */
package com.alnono.roadmap.common.handlers;

import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.permissions.PluginPermissions;

import java.sql.SQLException;

/**
 * Checks the plug-in level permissions a method's annotations ask for. Without a plug-in
 * annotation, the plan annotation decides which plug-in permission stands in for the plan's own
 * entries.
 */
final class PluginLevelPermissionChecker {

    private PluginLevelPermissionChecker() {
    }

    static void check(SecurityAnnotations securityConfig, PluginPermissions pluginPermissions)
            throws SQLException, NotAuthorizedException {
        if (securityConfig.getPluginAdminAccess().isPresent()) {
            require(pluginPermissions.check(PluginPermission.Admin));
        }
        if (securityConfig.getPluginUserAccess().isPresent()) {
            require(pluginPermissions.check(userAccess()));
        }
        if (securityConfig.getPluginReadAccess().isPresent()) {
            require(pluginPermissions.check(readAccess()));
        }
        // This runs only after the plug-in annotation checks have passed, and only when
        // requiresPluginLevelAuth is false.
        if (!securityConfig.requiresPluginLevelAuth()) {
            checkForPlanAccess(securityConfig, pluginPermissions);
        }
    }

    /**
     * The plug-in permission that a plan access annotation needs where the plan itself grants
     * nothing explicitly.
     */
    static void checkForPlanAccess(SecurityAnnotations securityConfig, PluginPermissions pluginPermissions)
            throws SQLException, NotAuthorizedException {
        // Full user access needs FullEditor. User access also admits NonPublishingEditor, and read
        // access admits Viewer as well. Because of the else-if chain, only the first plan
        // annotation present is checked.
        if (securityConfig.getPlanFullUserAccess().isPresent()) {
            require(pluginPermissions.check(PluginPermission.FullEditor));
        } else if (securityConfig.getPlanUserAccess().isPresent()) {
            require(pluginPermissions.check(userAccess()));
        } else if (securityConfig.getPlanReadAccess().isPresent()) {
            require(pluginPermissions.check(readAccess()));
        }
    }

    private static java.util.Set<PluginPermission> userAccess() {
        return PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor);
    }

    private static java.util.Set<PluginPermission> readAccess() {
        return PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor,
                PluginPermission.Viewer);
    }

    /**
     * A refused check becomes the checked NotAuthorizedException; an SQLException from the
     * permission lookup propagates unchanged.
     */
    private static void require(boolean granted) throws NotAuthorizedException {
        if (!granted) {
            throw new NotAuthorizedException();
        }
    }
}
