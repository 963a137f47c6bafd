package com.alnono.roadmap.jira.common.components.utils;

import com.atlassian.jira.config.properties.ApplicationProperties;

/**
 * The host's time tracking settings.
 */
public final class TimeTracking {

    static final String OPTION_TIMETRACKING = "jira.option.timetracking";
    static final String OPTION_LEGACY_MODE = "jira.timetracking.estimates.legacy.behaviour";

    private TimeTracking() {
    }

    public static boolean isEnabled(ApplicationProperties applicationProperties) {
        return applicationProperties.getOption(OPTION_TIMETRACKING);
    }

    /**
     * In legacy mode the original and remaining estimate are one value.
     */
    public static boolean isLegacyMode(ApplicationProperties applicationProperties) {
        return applicationProperties.getOption(OPTION_LEGACY_MODE);
    }
}
