package com.alnono.roadmap.common.data.entities.plans;

/**
 * How the progress of work items is tracked.
 */
public enum TrackerType {
    TimeBased, StoryPoints, ResolvedCount, Manual;

    /**
     * Matches the name regardless of case; an unknown name is an IllegalArgumentException.
     */
    public static TrackerType fromString(String value) {
        for (TrackerType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown tracker type: " + value);
    }
}
