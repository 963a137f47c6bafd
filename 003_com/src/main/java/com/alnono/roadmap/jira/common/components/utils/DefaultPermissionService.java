package com.alnono.roadmap.jira.common.components.utils;

import com.atlassian.jira.security.groups.GroupManager;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.common.rest.entities.permissions.RestPermission;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The plug-in permissions a new instance starts with: the host's user groups may edit plans, and
 * its administrators may use the labs features. Groups the host does not have are skipped.
 */
@Component
public class DefaultPermissionService {

    static final String[] EDITOR_GROUPS = {"jira-software-users", "jira-users"};
    static final String LABS_GROUP = "jira-administrators";
    static final String LABS_PERMISSION = "Labs";

    private final GroupManager groupManager;
    private final PortfolioPermissionPersistence permissionPersistence;

    @Autowired
    public DefaultPermissionService(GroupManager groupManager, PortfolioPermissionPersistence permissionPersistence) {
        this.groupManager = groupManager;
        this.permissionPersistence = permissionPersistence;
    }

    public void setDefaultEditorPermissions() throws SQLException {
        for (String group : EDITOR_GROUPS) {
            grant(PluginPermission.FullEditor.name(), group);
        }
    }

    public void setDefaultLabsPermissions() throws SQLException {
        grant(LABS_PERMISSION, LABS_GROUP);
    }

    /**
     * The stored permissions on the plug-in (target id null) or on one plan.
     */
    public List<IPermission> listPermissions(String targetType, String targetId) throws SQLException {
        return permissionPersistence.listCached(targetType, targetId);
    }

    private void grant(String permission, String group) throws SQLException {
        if (groupManager.getGroup(group) != null) {
            permissionPersistence.persistCached(RestPermission.createPluginGroupPermission(permission, group));
        }
    }
}
