/*
 * Returns a host setting by key, and substitutes a built-in default when the host returns null for
 * that key.
 */
package com.alnono.roadmap.jira.common.components.utils;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Reads host settings, falling back to the host's defaults for settings never changed.
 */
public final class JiraPropertyUtil {

    private static final Map<String, String> DEFAULTS = ImmutableMap.of(
            "jira.timetracking.days.per.week", "5",
            "jira.timetracking.hours.per.day", "8",
            "jira.lf.date.dmy", "dd/MMM/yy");

    private JiraPropertyUtil() {
    }

    public static String getValueOrDefault(ApplicationProperties applicationProperties, String key) {
        String value = applicationProperties.getString(key);
        // Keys outside the three defaults fall through to null. For example, an unset key not in
        // the map yields null.
        return value != null ? value : DEFAULTS.get(key);
    }
}
