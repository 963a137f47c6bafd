package com.alnono.roadmap.common.permissions;

import com.alnono.roadmap.api.PluginPermission;

import java.sql.SQLException;
import java.util.Set;

/**
 * The current user's permissions on the plug-in as a whole.
 */
public interface PluginPermissions {

    boolean check(PluginPermission permission) throws SQLException;

    /**
     * True when the user holds any one of the given permissions.
     */
    boolean check(Set<PluginPermission> anyOf) throws SQLException;
}
