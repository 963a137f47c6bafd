package com.alnono.roadmap.common.utils.estimate;

/**
 * SIMPLE suggests only status changes; ADVANCED also suggests estimates from the progress.
 */
public enum SuggestionMode {
    SIMPLE, ADVANCED
}
