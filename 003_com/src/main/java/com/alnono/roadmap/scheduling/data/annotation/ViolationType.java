/*
 * Lists the kinds of schedule violation, each paired with a short code string. toString returns
 * that code rather than the constant name, so concatenating or logging
 * ViolationType.CyclicDependency yields "cyclic-dependency". name() still gives the constant name.
 */
package com.alnono.roadmap.scheduling.data.annotation;

public enum ViolationType
{
    TooRestrictiveMaxResourcePerStageLimit("resource-limit-violation"),
    MissingTeamSkills("missing-skills"),
    MissingWorkType("missing-skills"),
    ItemNotSchedulable("availability-violation"),
    CyclicDependency("cyclic-dependency"),
    DependencyViolates("violation-in-dependency"),
    TooSmallEstimates("too-small-estimates"),
    InvalidSprint("invalid-sprint"),
    EpisodeConflict("release-conflict"),
    ExternalTeam("external-team"),
    SubTaskViolation("subtask-violation"),
    SubTaskLimitation("subtask-no-skilled-resource"), CompletedParent("completed-parent"),
    ComplexityViolation("calculation-complexity");

    private final String code;


    ViolationType(String code)
    {
        this.code = code;
    }


    @Override
    public String toString()
    {
        return code;
    }
}
