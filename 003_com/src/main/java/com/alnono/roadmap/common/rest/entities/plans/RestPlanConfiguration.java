/*
 * Carries a plan's scheduling, linking, import, progress-tracking and sync settings across the
 * REST layer as a JAXB-bound "config" element, and exposes them through IPlanConfiguration. The
 * main constructor replaces most null arguments with fixed defaults. As a result,
 * getDefaultConfiguration, which passes only nulls, yields the full default set, and the
 * AOPlanConfiguration constructor fills gaps in a stored row with the same values. Enum-like
 * settings are held as strings and converted on read. The weekday configuration is derived from
 * the workdays integer: eagerly in the main constructor, and lazily in its getter for instances
 * built through the no-arg constructor.
 */
package com.alnono.roadmap.common.rest.entities.plans;

import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.LinkingMode;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;
import com.alnono.roadmap.common.data.entities.plans.WeekdayConfiguration;
import com.alnono.roadmap.common.data.generator.template.PlanTemplate;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanConfiguration;
import com.alnono.roadmap.common.rest.services.common.SchedulingRelevantPatch;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.NONE)
public class RestPlanConfiguration implements IPlanConfiguration {

    /**
     * The fields from here down to workDaysInWeek carry the SchedulingRelevantPatch marker; the
     * fields after them do not.
     */
    @XmlElement
    @SchedulingRelevantPatch
    private Boolean enableSprintExceededWarnings;

    @XmlElement
    @SchedulingRelevantPatch
    private Boolean hasSprintConstraint;

    @XmlElement
    @SchedulingRelevantPatch
    private Boolean strictStageDivision;

    @XmlElement
    @SchedulingRelevantPatch
    private Boolean isSyncDependeeStartEnabled;

    @XmlElement
    @SchedulingRelevantPatch
    private Long minimumLoadForUnstructuredEpics;

    @XmlElement
    @SchedulingRelevantPatch
    private Long maxAssignableResourcesPerStory;

    /**
     * Held as a string; the constructor's default is PlanningUnit.DAYS.toString(), and no check
     * against the enum happens in this class.
     */
    @XmlElement
    @SchedulingRelevantPatch
    private String planningUnit;

    @XmlElement
    @SchedulingRelevantPatch
    private Integer globalSprintLength;

    @XmlElement
    @SchedulingRelevantPatch
    private Double globalDefaultVelocity;

    /**
     * defaultStoryEstimate and defaultEpicEstimate get no default in the constructor, so they stay
     * null when the caller passes null.
     */
    @XmlElement
    @SchedulingRelevantPatch
    private Double defaultStoryEstimate;

    @XmlElement
    @SchedulingRelevantPatch
    private Double defaultEpicEstimate;

    @XmlElement
    @SchedulingRelevantPatch
    private Integer heuristicThreshold;

    @XmlElement
    @SchedulingRelevantPatch
    private Double hoursPerDay;

    /**
     * An integer code that RestWeekdayConfiguration.fromInteger turns into weekdayConfiguration;
     * it defaults to WeekdayConfiguration.MON_TO_FRI.toInteger().
     */
    @XmlElement
    @SchedulingRelevantPatch
    private Integer workDaysInWeek;

    @XmlElement
    private String linkingMode;

    @XmlElement
    private Integer backlogRecordLimit;

    @XmlElement
    private Integer importLimit;

    @XmlElement
    private String progressTrackerType;

    @XmlElement
    private Boolean progressCompletedIfResolved;

    @XmlElement
    private Boolean progressDisplayUnestimated;

    @XmlElement
    private String progressManualFieldName;

    @XmlElement
    private String progressStorySubtaskMode;

    /**
     * Package-private and set by no constructor, so it is null until setNonWorkingDays is called.
     */
    @XmlElement
    List<RestNonWorkingDay> nonWorkingDays;

    @XmlElement
    private Boolean syncStories;

    @XmlElement
    private Boolean syncEpics;

    @XmlElement
    private Boolean syncInitiatives;

    @XmlElement
    private Boolean syncSummary;

    @XmlElement
    private Boolean syncDescription;

    @XmlElement
    private Boolean syncEstimates;

    @XmlElement
    private Boolean suggestReplanningEstimates;

    /**
     * Not XML-bound; it leaves the object only as a string through getTemplateType.
     */
    private PlanTemplate templateType;

    /**
     * Derived from workDaysInWeek and not XML-bound; it may be null on instances created through
     * the no-arg constructor.
     */
    private WeekdayConfiguration weekdayConfiguration;

    /**
     * Used for unmarshalling: no defaults are applied, so every field not present in the request
     * body stays null.
     */
    protected RestPlanConfiguration() {
    }

    /**
     * The parameter order differs from the field order (isSyncDependeeStartEnabled comes before
     * strictStoryStageDivision, and heuristicThreshold before globalSprintLength). Because many
     * neighbouring parameters share a type, a caller that swaps two positions still compiles, so
     * callers must follow this exact order.
     */
    public RestPlanConfiguration(Boolean enableSprintExceededWarnings,
            Boolean hasSprintConstraint,
            Boolean isSyncDependeeStartEnabled,
            Boolean strictStoryStageDivision,
            Long minimumLoadForUnstructuredEpics,
            Long maxAssignableResourcesPerStory,
            String planningUnit,
            Integer heuristicThreshold,
            Integer globalSprintLength,
            Double globalDefaultVelocity,
            String linkingMode,
            PlanTemplate templateType,
            Integer backlogRecordLimit,
            Integer importLimit,
            String progressTrackerType,
            Boolean progressCompletedIfResolved,
            Boolean progressDisplayUnestimated,
            String progressManualFieldName,
            String progressStorySubtaskMode,
            Double defaultStoryEstimate,
            Double defaultEpicEstimate,
            Double hoursPerDay,
            Integer workDaysPerWeek,
            Boolean suggestReplanningEstimates,
            Boolean syncStories,
            Boolean syncEpics,
            Boolean syncInitiatives,
            Boolean syncSummary,
            Boolean syncDescription,
            Boolean syncEstimates) {
        // Guava's Objects.firstNonNull returns its first argument when it is non-null, otherwise
        // the second. For example, a null hasSprintConstraint becomes true, while an explicit
        // false is kept.
        this.enableSprintExceededWarnings = Objects.firstNonNull(enableSprintExceededWarnings, false);
        this.hasSprintConstraint = Objects.firstNonNull(hasSprintConstraint, true);
        this.isSyncDependeeStartEnabled = Objects.firstNonNull(isSyncDependeeStartEnabled, false);
        strictStageDivision = Objects.firstNonNull(strictStoryStageDivision, true);
        this.minimumLoadForUnstructuredEpics = Objects.firstNonNull(minimumLoadForUnstructuredEpics, 5L);
        this.maxAssignableResourcesPerStory = Objects.firstNonNull(maxAssignableResourcesPerStory, 5L);
        // Enum defaults are stored through toString so they match the string form that the XML
        // fields carry.
        this.planningUnit = Objects.firstNonNull(planningUnit, PlanningUnit.DAYS.toString());
        this.globalSprintLength = Objects.firstNonNull(globalSprintLength, 2);
        this.globalDefaultVelocity = Objects.firstNonNull(globalDefaultVelocity, 50.0);
        this.heuristicThreshold = Objects.firstNonNull(heuristicThreshold, 1000);
        this.linkingMode = Objects.firstNonNull(linkingMode, LinkingMode.MultipleProjects.toString());
        this.templateType = Objects.firstNonNull(templateType, PlanTemplate.BLANK);
        this.backlogRecordLimit = Objects.firstNonNull(backlogRecordLimit, 500);
        this.importLimit = Objects.firstNonNull(importLimit, 100);
        this.progressTrackerType = Objects.firstNonNull(progressTrackerType, TrackerType.TimeBased.toString());
        this.progressCompletedIfResolved = Objects.firstNonNull(progressCompletedIfResolved, true);
        this.progressDisplayUnestimated = Objects.firstNonNull(progressDisplayUnestimated, false);
        // Unlike the other progress settings, the manual field name has no default and may remain
        // null.
        this.progressManualFieldName = progressManualFieldName;
        this.progressStorySubtaskMode = Objects.firstNonNull(progressStorySubtaskMode, "resolved");
        // Both estimates pass through unchanged, including null.
        this.defaultStoryEstimate = defaultStoryEstimate;
        this.defaultEpicEstimate = defaultEpicEstimate;
        this.hoursPerDay = Objects.firstNonNull(hoursPerDay, 8.0);
        this.workDaysInWeek = Objects.firstNonNull(workDaysPerWeek,
                WeekdayConfiguration.MON_TO_FRI.toInteger());
        // This line must follow the workDaysInWeek assignment because it reads the resolved field.
        // With a null workDaysPerWeek argument, fromInteger receives the MON_TO_FRI code rather
        // than null.
        this.weekdayConfiguration = RestWeekdayConfiguration.fromInteger(this.workDaysInWeek);
        this.syncStories = Objects.firstNonNull(syncStories, false);
        this.syncEpics = Objects.firstNonNull(syncEpics, false);
        this.syncInitiatives = Objects.firstNonNull(syncInitiatives, false);
        this.syncSummary = Objects.firstNonNull(syncSummary, true);
        this.syncDescription = Objects.firstNonNull(syncDescription, true);
        this.syncEstimates = Objects.firstNonNull(syncEstimates, false);
        this.suggestReplanningEstimates = Objects.firstNonNull(suggestReplanningEstimates, true);
    }

    /**
     * Copies a stored configuration by passing its getters into the main constructor in that
     * constructor's parameter order. Any null the row returns is therefore replaced by the same
     * default getDefaultConfiguration would use. getAOWeekdayConfig feeds the workDaysPerWeek
     * position.
     */
    public RestPlanConfiguration(final AOPlanConfiguration planConfiguration) {
        this(planConfiguration.getSprintExceededWarn(),
                planConfiguration.getHasSprintConstraint(),
                planConfiguration.getSyncStartEnabled(),
                planConfiguration.getStrictStageDivision(),
                planConfiguration.getMinLoadUnstrEpics(),
                planConfiguration.getMaxResourcesPerStory(),
                planConfiguration.getPlanningUnit(),
                planConfiguration.getHeuristicThreshold(),
                planConfiguration.getGlobalSprintLength(),
                planConfiguration.getGlobalDefaultVelocity(),
                planConfiguration.getLinkingMode(),
                tryParsePlanTemplate(planConfiguration),
                planConfiguration.getBacklogRecordLimit(),
                planConfiguration.getImportLimit(),
                (planConfiguration.getProgressTrackerType() != null) ? planConfiguration.getProgressTrackerType()
                        .toString() : null,
                planConfiguration.getProgCmpltIfRslvd(),
                planConfiguration.getProgDsplUnestRtio(),
                planConfiguration.getProgFieldName(),
                planConfiguration.getProgStrySubTaskMode(),
                planConfiguration.getDefaultStoryEstimate(),
                planConfiguration.getDefaultEpicEstimate(),
                planConfiguration.getHoursPerDay(),
                planConfiguration.getAOWeekdayConfig(),
                planConfiguration.getSuggestReplEstimates(),
                planConfiguration.getSyncStories(),
                planConfiguration.getSyncEpics(),
                planConfiguration.getSyncInitiatives(),
                planConfiguration.getSyncSummary(),
                planConfiguration.getSyncDescription(),
                planConfiguration.getSyncEstimates());
    }

    /**
     * Returns null when the stored template type is null, which makes the main constructor fall
     * back to PlanTemplate.BLANK; a non-null string is handed to PlanTemplate.parse.
     */
    private static PlanTemplate tryParsePlanTemplate(final AOPlanConfiguration planConfiguration) {
        PlanTemplate template = null;
        if (planConfiguration.getTemplateType() != null) {
            template = PlanTemplate.parse(planConfiguration.getTemplateType());
        }
        return template;
    }

    /**
     * Passes thirty nulls, one per parameter of the main constructor, so every default applies.
     * progressManualFieldName, defaultStoryEstimate, defaultEpicEstimate and nonWorkingDays end up
     * null.
     */
    public static RestPlanConfiguration getDefaultConfiguration() {
        return new RestPlanConfiguration(null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public String getTemplateType() {
        // Through either public constructor templateType is at least BLANK, so null is returned
        // only for instances built by the no-arg constructor.
        if (this.templateType != null) {
            return templateType.toString();
        }

        return null;
    }

    @Override
    public Boolean getSprintExceededWarn() {
        return enableSprintExceededWarnings;
    }

    @Override
    public Boolean getHasSprintConstraint() {
        return hasSprintConstraint;
    }

    @Override
    public Long getMinLoadUnstrEpics() {
        return minimumLoadForUnstructuredEpics;
    }

    @Override
    public Long getMaxResourcesPerStory() {
        return maxAssignableResourcesPerStory;
    }

    @Override
    public String getPlanningUnit() {
        return planningUnit;
    }

    @Override
    public Integer getHeuristicThreshold() {
        return heuristicThreshold;
    }

    @Override
    public Integer getGlobalSprintLength() {
        return globalSprintLength;
    }

    @Override
    public Double getGlobalDefaultVelocity() {
        return globalDefaultVelocity;
    }

    @Override
    public Double getHoursPerDay() {
        return hoursPerDay;
    }

    @Override
    public WeekdayConfiguration getWeekdayConfiguration() {
        // Instances built through the no-arg constructor arrive with weekdayConfiguration null but
        // possibly with workDaysInWeek set from the request. The first call derives the value and
        // caches it, and later calls return that cached value. If both fields are null, the result
        // is null.
        if (weekdayConfiguration == null && this.workDaysInWeek != null) {
            weekdayConfiguration = RestWeekdayConfiguration.fromInteger(workDaysInWeek);
        }
        return weekdayConfiguration;
    }

    @Override
    public String getLinkingMode() {
        return linkingMode;
    }

    @Override
    public Integer getBacklogRecordLimit() {
        return backlogRecordLimit;
    }

    @Override
    public Integer getImportLimit() {
        return importLimit;
    }

    @Override
    public TrackerType getProgressTrackerType() {
        // The null guard keeps TrackerType.fromString from being called with null. The string is
        // converted again on every call rather than cached.
        if (this.progressTrackerType == null) {
            return null;
        }
        return TrackerType.fromString(this.progressTrackerType);
    }

    @Override
    public Boolean getProgCmpltIfRslvd() {
        return progressCompletedIfResolved;
    }

    @Override
    public Boolean getProgDsplUnestRtio() {
        return progressDisplayUnestimated;
    }

    @Override
    public String getProgFieldName() {
        return progressManualFieldName;
    }

    @Override
    public String getProgStrySubTaskMode() {
        return progressStorySubtaskMode;
    }

    @Override
    public Boolean getSyncStartEnabled() {
        return isSyncDependeeStartEnabled;
    }

    @Override
    public Boolean getStrictStageDivision() {
        return strictStageDivision;
    }

    @Override
    public Boolean getSyncStories() {
        return syncStories;
    }

    @Override
    public Boolean getSyncEpics() {
        return syncEpics;
    }

    @Override
    public Boolean getSyncInitiatives() {
        return syncInitiatives;
    }

    @Override
    public Boolean getSyncSummary() {
        return syncSummary;
    }

    @Override
    public Boolean getSyncDescription() {
        return syncDescription;
    }

    @Override
    public Boolean getSyncEstimates() {
        return syncEstimates;
    }

    @Override
    public Double getDefaultStoryEstimate() {
        return defaultStoryEstimate;
    }

    @Override
    public Double getDefaultEpicEstimate() {
        return defaultEpicEstimate;
    }

    @Override
    public Boolean getSuggestReplEstimates() {
        return suggestReplanningEstimates;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list are
     * visible through getNonWorkingDays.
     */
    public void setNonWorkingDays(List<RestNonWorkingDay> nonWorkingDays) {
        this.nonWorkingDays = nonWorkingDays;
    }

    public List<RestNonWorkingDay> getNonWorkingDays() {
        return nonWorkingDays;
    }

    /**
     * Turns on all six content-sync flags at once. suggestReplanningEstimates and
     * isSyncDependeeStartEnabled are left as they were.
     */
    public void setFullSyncEnabled() {
        syncEpics = true;
        syncInitiatives = true;
        syncStories = true;
        syncEstimates = true;
        syncSummary = true;
        syncDescription = true;
    }

    /**
     * Replaces only the integer code. getWeekdayConfiguration derives from it only while
     * weekdayConfiguration is still null.
     */
    protected void setWorkDaysInWeek(Integer workDaysInWeek) {
        this.workDaysInWeek = workDaysInWeek;
    }
}
