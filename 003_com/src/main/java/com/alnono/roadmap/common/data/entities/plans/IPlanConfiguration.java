/*
 * A plan's full settings: the scheduling settings of SchedulingConfig plus template, sprint
 * warning, linking mode, backlog and import limits, progress tracking options, and flags for
 * syncing stories, epics, initiatives, summary, description and estimates.
 */
package com.alnono.roadmap.common.data.entities.plans;

public interface IPlanConfiguration extends SchedulingConfig {

    String getTemplateType();

    Boolean getSprintExceededWarn();

    String getLinkingMode();

    Integer getBacklogRecordLimit();

    Integer getImportLimit();

    TrackerType getProgressTrackerType();

    Boolean getProgCmpltIfRslvd();

    Boolean getProgDsplUnestRtio();

    String getProgFieldName();

    String getProgStrySubTaskMode();

    Boolean getSyncStories();

    Boolean getSyncEpics();

    Boolean getSyncInitiatives();

    Boolean getSyncSummary();

    Boolean getSyncDescription();

    Boolean getSyncEstimates();

    Boolean getSuggestReplEstimates();
}
