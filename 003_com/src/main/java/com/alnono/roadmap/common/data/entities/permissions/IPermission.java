package com.alnono.roadmap.common.data.entities.permissions;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

/**
 * A permission granted to a user or group, on the plug-in as a whole or on one plan.
 */
public interface IPermission extends IIdentifiable {

    String TARGET_PLUGIN = "plugin";

    String TARGET_PLAN = "plan";

    String HOLDER_USER = "user";

    String HOLDER_GROUP = "group";

    /**
     * What the permission is on: TARGET_PLUGIN or TARGET_PLAN.
     */
    String getTargetType();

    /**
     * The plan's id; null for the plug-in.
     */
    String getTargetId();

    /**
     * The name of the granted PluginPermission or PlanPermission.
     */
    String getPermission();

    /**
     * Who holds it: HOLDER_USER or HOLDER_GROUP.
     */
    String getHolderType();

    /**
     * The user's key or the group's name.
     */
    String getHolderKey();
}
