package com.alnono.roadmap.jira.common.components.agile;

import com.google.common.base.Optional;

/**
 * What the plug-in knows about the host's agile add-on for the current user.
 */
public interface JiraAgileAccessor {

    /**
     * The add-on's version; absent when it is not installed.
     */
    Optional<String> getVersion();

    boolean isAvailable();

    boolean isAvailableAndLicensed();

    boolean isRenaissanceEnabled();

    /**
     * Whether the current user may use the software application.
     */
    boolean isSoftwareUser();

    /**
     * Available, licensed and the current user may use it.
     */
    boolean isUsable();
}
