package com.alnono.roadmap.jira.common.components.extension.features;

/**
 * The switchable features of the application, each with the key of its host feature flag.
 */
public enum Features {
    UNLIMITED_PLANNING_HORIZON,
    AUTOMATIC_CALCULATION_OPTION,
    FEEDBACK_BUTTON,
    ERROR_SERVER_DETAILS,
    ERROR_CLIENT_EXCEPTIONS,
    INVERTED_DEPENDENCY_CREATION,
    TIME_LINE_ANONYMIZED,
    BUSINESS_VALUE_COLUMN,
    LOADING_LIMITS_CONFIGURABLE;

    private static final String KEY_PREFIX = "com.alnono.roadmap.feature.";

    public String getKey() {
        return KEY_PREFIX + name().toLowerCase().replace('_', '-');
    }
}
