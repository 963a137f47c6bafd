/*
 * Lists the kinds of schedule warning, each with a code string that toString returns in place of
 * the constant name. For example, WorkSlotExceeded prints as "sprint-exceeded". Lookups by
 * constant name still need name() or valueOf.
 */
package com.alnono.roadmap.scheduling.data.annotation;

public enum WarningType
{
    DependenciesIgnored("dependencies-ignored"),
    NotFullyScheduled("not-fully-scheduled"),
    WorkSlotExceeded("sprint-exceeded"),
    PlanningHorizonReached("horizon-reached"),
    ReleaseShift("release-shifted"),
    EarliestStartIgnored("earliest-start-ignored"),
    Overbooked("overbooked"),
    IgnoredAssigneeWarning("assignee-ignored"),
    DependencyIgnoredRelease("dependencies-ignored-release"),
    DependencyIgnoredSprint("dependencies-ignored-sprint"),;

    private final String code;


    WarningType(String code)
    {
        this.code = code;
    }


    @Override
    public String toString()
    {
        return code;
    }
}
