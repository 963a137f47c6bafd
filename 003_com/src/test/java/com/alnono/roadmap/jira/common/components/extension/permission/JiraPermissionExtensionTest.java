/*
 * Checks the Jira permission extension against two stored permission entries: a plugin-level
 * FullEditor grant to the group planners, and a Viewer entry for user bob on plan 7. The active
 * user is switched between alice, a member of planners, and bob, who is in no group. The plugin
 * and plan checks must follow those entries for each user.
 */
package com.alnono.roadmap.jira.common.components.extension.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.security.groups.GroupManager;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.common.extensions.users.ActiveUserData;
import com.alnono.roadmap.common.extensions.users.UserExtension;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionAuthentication;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.rest.entities.permissions.RestPermission;
import com.alnono.roadmap.jira.common.components.utils.DefaultPermissionService;

import java.util.Collections;

import org.junit.Test;
import org.mockito.Mockito;

public class JiraPermissionExtensionTest {

    @Test
    public void grantsFollowTheUsersGroupsAndThePlansOwnEntries() throws Exception {
        PortfolioPermissionPersistence persistence = Mockito.mock(PortfolioPermissionPersistence.class);
        // Plugin-wide entries are looked up with a null target id and plan entries with the plan
        // id; any other lookup gets Mockito's default empty list.
        Mockito.when(persistence.listCached(IPermission.TARGET_PLUGIN, null)).thenReturn(Lists.<IPermission>newArrayList(
                RestPermission.createPluginGroupPermission(PluginPermission.FullEditor.name(), "planners")));
        Mockito.when(persistence.listCached(IPermission.TARGET_PLAN, "7")).thenReturn(Lists.<IPermission>newArrayList(
                new RestPermission(IPermission.TARGET_PLAN, "7", PlanPermission.Viewer.name(), IPermission.HOLDER_USER, "bob")));
        UserExtension users = Mockito.mock(UserExtension.class);
        // A real permission service runs over the mocked persistence, so the grant logic under
        // test is that service's.
        JiraPermissionExtension extension = new JiraPermissionExtension(
                new DefaultPermissionService(new GroupManager(), persistence));
        // The extension reads the current user from this user extension, so it must be set before
        // any check.
        extension.setUserExtension(users);

        Mockito.when(users.getActiveUserData()).thenReturn(new ActiveUserData("alice", Sets.newHashSet("planners")));
        assertTrue(extension.check(PluginPermission.FullEditor));
        assertFalse(extension.check(PluginPermission.Admin));
        // Worked: Viewer on plan 7 has an entry, for bob only, so alice is Denied. Editor has no
        // entry at all, so it is NotRestricted, and it is the only permission getPlanPermissions
        // lists for her.
        PlanPermissionCheckResult plan = extension.check("7", PlanPermission.Viewer, PlanPermission.Editor);
        assertEquals(PlanPermissionAuthentication.Denied, plan.getAuthentication(PlanPermission.Viewer));
        assertEquals(PlanPermissionAuthentication.NotRestricted, plan.getAuthentication(PlanPermission.Editor));
        assertEquals(Collections.singletonList(PlanPermission.Editor), extension.getPlanPermissions("7"));

        // Re-stubbing the active user switches every later check to bob: without the group he
        // loses FullEditor, and his own user entry authorizes Viewer.
        Mockito.when(users.getActiveUserData()).thenReturn(new ActiveUserData("bob", Sets.<String>newHashSet()));
        assertFalse(extension.check(PluginPermission.FullEditor));
        assertEquals(PlanPermissionAuthentication.Authorized,
                extension.check("7", PlanPermission.Viewer).getAuthentication(PlanPermission.Viewer));
    }
}
