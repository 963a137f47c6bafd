package com.alnono.roadmap.common.extensions.workitems;

import com.alnono.roadmap.common.data.entities.plans.TrackerType;

/**
 * How the progress of linked issues is measured.
 */
public interface ProgressConfiguration {

    /**
     * Whether a resolved issue counts as complete whatever its numbers say.
     */
    Boolean isCompleteIfResolved();

    /**
     * How story points of sub-tasks count towards their parent.
     */
    String getStoryPointSubTaskMode();

    /**
     * The custom field read when progress is tracked by a field of the user's choice.
     */
    String getManualFieldName();

    TrackerType getTrackerType();
}
