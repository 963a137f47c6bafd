/*
 * Declares the Active Objects entity holding one plan's settings as nullable columns.
 * AOPlanPersistence creates it empty and links it to a new plan. AOPlanImpl wraps it in a
 * RestPlanConfiguration for readers, or falls back to the default configuration when the plan has
 * no such row. Every getter returns a wrapper type, so a setting that was never written stays null
 * rather than zero or false.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.plans;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * The stored settings of a plan; unset columns read as null and are defaulted by the readers.
 */
public interface AOPlanConfiguration extends AOIdentifiable {

    /**
     * Boolean columns use null for not set, so read them with a null check or through the
     * configuration wrapper rather than by unboxing.
     */
    Boolean getSprintExceededWarn();

    void setSprintExceededWarn(Boolean value);

    Boolean getHasSprintConstraint();

    void setHasSprintConstraint(Boolean value);

    Boolean getSyncStartEnabled();

    void setSyncStartEnabled(Boolean value);

    Boolean getStrictStageDivision();

    void setStrictStageDivision(Boolean value);

    /**
     * Numeric limits and sizes are boxed as well, so an unset limit reads as null, not 0.
     */
    Long getMinLoadUnstrEpics();

    void setMinLoadUnstrEpics(Long value);

    Long getMaxResourcesPerStory();

    void setMaxResourcesPerStory(Long value);

    String getPlanningUnit();

    void setPlanningUnit(String value);

    Integer getHeuristicThreshold();

    void setHeuristicThreshold(Integer value);

    Integer getGlobalSprintLength();

    void setGlobalSprintLength(Integer value);

    Double getGlobalDefaultVelocity();

    void setGlobalDefaultVelocity(Double value);

    String getLinkingMode();

    void setLinkingMode(String value);

    String getTemplateType();

    void setTemplateType(String value);

    Integer getBacklogRecordLimit();

    void setBacklogRecordLimit(Integer value);

    Integer getImportLimit();

    void setImportLimit(Integer value);

    String getProgressTrackerType();

    void setProgressTrackerType(String value);

    Boolean getProgCmpltIfRslvd();

    void setProgCmpltIfRslvd(Boolean value);

    Boolean getProgDsplUnestRtio();

    void setProgDsplUnestRtio(Boolean value);

    String getProgFieldName();

    void setProgFieldName(String value);

    String getProgStrySubTaskMode();

    void setProgStrySubTaskMode(String value);

    Double getDefaultStoryEstimate();

    void setDefaultStoryEstimate(Double value);

    Double getDefaultEpicEstimate();

    void setDefaultEpicEstimate(Double value);

    Double getHoursPerDay();

    void setHoursPerDay(Double value);

    /**
     * Stored as a single Integer; how its value is laid out is up to the code that reads it.
     */
    Integer getAOWeekdayConfig();

    void setAOWeekdayConfig(Integer value);

    Boolean getSuggestReplEstimates();

    void setSuggestReplEstimates(Boolean value);

    /**
     * The sync flags below are independent columns, and each stays unset until it is written.
     */
    Boolean getSyncStories();

    void setSyncStories(Boolean value);

    Boolean getSyncEpics();

    void setSyncEpics(Boolean value);

    Boolean getSyncInitiatives();

    void setSyncInitiatives(Boolean value);

    Boolean getSyncSummary();

    void setSyncSummary(Boolean value);

    Boolean getSyncDescription();

    void setSyncDescription(Boolean value);

    Boolean getSyncEstimates();

    void setSyncEstimates(Boolean value);
}
