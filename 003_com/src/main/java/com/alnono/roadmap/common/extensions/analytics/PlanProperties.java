/*
 * Captures the counts of a plan's work items, teams, stages and streams and its planning unit for
 * analytics events. The constructor is private, so createFromPlan is the only way to build one.
 */
package com.alnono.roadmap.common.extensions.analytics;

import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;

/**
 * The size of a plan as sent with analytics events; nothing that names or describes its content.
 */
public class PlanProperties {

    private final int workItemCount;
    private final int teamCount;
    private final int stageCount;
    private final int streamCount;
    private final String planningUnit;

    private PlanProperties(int workItemCount, int teamCount, int stageCount, int streamCount, String planningUnit) {
        this.workItemCount = workItemCount;
        this.teamCount = teamCount;
        this.stageCount = stageCount;
        this.streamCount = streamCount;
        this.planningUnit = planningUnit;
    }

    public static PlanProperties createFromPlan(SchedulingPlan plan) {
        // A plan without configuration leaves the planning unit null instead of failing.
        return new PlanProperties(size(plan.getWorkItems()), size(plan.getTeams()), size(plan.getStages()),
                size(plan.getStreams()),
                plan.getPlanConfiguration() != null ? plan.getPlanConfiguration().getPlanningUnit() : null);
    }

    /**
     * Treats a missing list as empty, so a plan whose work item list is null reports 0 work items
     * instead of throwing.
     */
    private static int size(java.util.List<?> list) {
        return list != null ? list.size() : 0;
    }

    public int getWorkItemCount() {
        return workItemCount;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public int getStageCount() {
        return stageCount;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public String getPlanningUnit() {
        return planningUnit;
    }
}
