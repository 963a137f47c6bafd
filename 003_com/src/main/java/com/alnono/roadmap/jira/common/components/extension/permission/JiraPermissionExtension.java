/*
 * Answers plug-in and plan permission checks for the current user from stored grant entries. A
 * grant holds when its holder is the user's key (user holder type), or, for any other holder type,
 * names a group the user is in. A plug-in check succeeds on the first held grant whose name is one
 * of the asked permissions. A plan check rates each asked permission as not restricted (no entry
 * names it), authorized (a held entry) or denied (entries exist, none held); getPlanPermissions
 * falls back to plug-in grants for the unrestricted ones. The user extension must be set before
 * any check runs.
 */
package com.alnono.roadmap.jira.common.components.extension.permission;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.extensions.users.ActiveUserData;
import com.alnono.roadmap.common.extensions.users.UserExtension;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionAuthentication;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.jira.common.components.utils.DefaultPermissionService;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The current user's plug-in and plan permissions, from the stored grants to the user's key and
 * to the host groups the user is in.
 */
@Component
public class JiraPermissionExtension implements PluginPermissions, PlanPermissions {

    private final DefaultPermissionService permissionService;

    private UserExtension userExtension;

    @Autowired
    public JiraPermissionExtension(DefaultPermissionService permissionService) {
        this.permissionService = permissionService;
    }

    /**
     * The current user; set by the container, since subclasses pass only the permission service.
     */
    @Autowired
    public void setUserExtension(UserExtension userExtension) {
        this.userExtension = userExtension;
    }

    @Override
    public boolean check(PluginPermission permission) throws SQLException {
        return check(Collections.singleton(permission));
    }

    @Override
    public boolean check(Set<PluginPermission> anyOf) throws SQLException {
        ActiveUserData user = userExtension.getActiveUserData();
        // Plug-in grants are listed with a null target id; an empty anyOf set always gives false.
        for (IPermission granted : permissionService.listPermissions(IPermission.TARGET_PLUGIN, null)) {
            if (holds(user, granted) && anyOf.contains(pluginPermission(granted.getPermission()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PlanPermissionCheckResult check(String planId, PlanPermission... permissions) throws SQLException {
        ActiveUserData user = userExtension.getActiveUserData();
        List<IPermission> planEntries = permissionService.listPermissions(IPermission.TARGET_PLAN, planId);
        Map<PlanPermission, PlanPermissionAuthentication> authentications = Maps.newEnumMap(PlanPermission.class);
        for (PlanPermission permission : permissions) {
            // A permission that no plan entry names stays NotRestricted.
            PlanPermissionAuthentication authentication = PlanPermissionAuthentication.NotRestricted;
            for (IPermission entry : planEntries) {
                // Entries are matched by the enum name: with Editor entries for group g1 and user
                // u2, a member of g1 gets Authorized, while anyone else gets Denied.
                if (permission.name().equals(entry.getPermission())) {
                    if (holds(user, entry)) {
                        authentication = PlanPermissionAuthentication.Authorized;
                        break;
                    }
                    // Denied is set for each entry that is not held, but a later held entry still
                    // turns it into Authorized through the break above.
                    authentication = PlanPermissionAuthentication.Denied;
                }
            }
            authentications.put(permission, authentication);
        }
        return new PlanPermissionCheckResult(authentications);
    }

    @Override
    public Collection<PlanPermission> getPlanPermissions(String planId) throws SQLException {
        // All plan permissions are rated from a single listing of the plan's entries.
        PlanPermissionCheckResult result = check(planId, PlanPermission.values());
        List<PlanPermission> held = Lists.newArrayList();
        for (PlanPermission permission : PlanPermission.values()) {
            PlanPermissionAuthentication authentication = result.getAuthentication(permission);
            // Each unrestricted permission triggers one plug-in check, which lists the plug-in
            // grants again; for example an unrestricted Viewer is held by anyone with a plug-in
            // Viewer grant.
            if (authentication == PlanPermissionAuthentication.Authorized
                    || (authentication == PlanPermissionAuthentication.NotRestricted && check(standIn(permission)))) {
                held.add(permission);
            }
        }
        return held;
    }

    /**
     * The plug-in permissions that stand in for a plan permission the plan does not restrict.
     */
    private static Set<PluginPermission> standIn(PlanPermission permission) {
        // Editor accepts only the two editor grants; every other plan permission also accepts
        // Viewer.
        return permission == PlanPermission.Editor
                ? PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor)
                : PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor,
                        PluginPermission.Viewer);
    }

    private static boolean holds(ActiveUserData user, IPermission permission) {
        // Any holder type other than HOLDER_USER is treated as a group name.
        return IPermission.HOLDER_USER.equals(permission.getHolderType())
                ? permission.getHolderKey().equals(user.getUserKey())
                : user.getGroupNames().contains(permission.getHolderKey());
    }

    /**
     * Grants of names that are no plug-in permission (such as the labs grant) match none.
     */
    private static PluginPermission pluginPermission(String name) {
        for (PluginPermission permission : PluginPermission.values()) {
            if (permission.name().equals(name)) {
                return permission;
            }
        }
        // Null is returned for names that match no PluginPermission.
        return null;
    }
}
