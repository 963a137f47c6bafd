package com.atlassian.jpo.env.permissions;

import com.google.common.collect.Lists;

/**
 * Permissions identify if the user is able to interact with certain parts of the plugin.
 */
public enum PluginPermission
{
    /**
     * Users with this permission are technically allowed to enter an administrative setup screen.
     */
    Admin,

    /**
     * Users with this permission can publish plans.
     */
    FullEditor,

    /**
     * Users with this permission can edit plans, but cannot publish them.
     */
    NonPublishingEditor,

    /**
     * Users with this permission can see existing portfolio plans.
     */
    Viewer;

    /**
     * Describes one or more permissions within a permission matrix. The user has "passed" the permission
     * if he or she matches any of the permissions in the matrix.
     */
    public static class Or
    {
        /**
         * Declared as an Iterable, so it accepts both the varargs list and any caller-supplied
         * collection.
         */
        private final Iterable<PluginPermission> permissions;
        
        public Or(PluginPermission ...permissions)
        {
            // The varargs are copied into a new list, so later changes to the caller's array don't
            // reach this matrix.
            this.permissions = Lists.newArrayList(permissions);
        }

        public Or(Iterable<PluginPermission> permissions)
        {
            // The collection is stored as given, without a copy, so later changes by the caller
            // show through.
            this.permissions = permissions;
        }

        public Iterable<PluginPermission> getPermissions()
        {
            return permissions;
        }
    }

    public static Or or(PluginPermission... pluginPermissions)
    {
        return new Or(pluginPermissions);
    }

    public static Or or(Iterable<PluginPermission> pluginPermissions)
    {
        return new Or(pluginPermissions);
    }
}
