package com.alnono.roadmap.api;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * What a user may do with the plug-in as a whole.
 */
public enum PluginPermission {
    Admin, FullEditor, NonPublishingEditor, Viewer;

    /**
     * The permissions of which any one suffices.
     */
    public static Set<PluginPermission> or(PluginPermission first, PluginPermission... others) {
        return Sets.immutableEnumSet(first, others);
    }
}
