/*
 * Adapts a scheduler work assignment to the plan's ISchedulingAssignment view. Identifiers are
 * read from the assignment's related objects on each call, and the work interval and work load are
 * converted through the time transformer each time they are requested.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;

import org.joda.time.Interval;

public class WorkAssignmentWrapper implements ISchedulingAssignment {

    private final IWorkAssignment workAssignment;
    private final ITimeTransformer timeTransformer;


    /**
     * Both arguments are checked with Preconditions.checkNotNull, so a null throws
     * NullPointerException at construction instead of on a later getter call.
     */
    public WorkAssignmentWrapper(IWorkAssignment workAssignment, ITimeTransformer timeTransformer) {
        this.workAssignment = Preconditions.checkNotNull(workAssignment);
        this.timeTransformer = Preconditions.checkNotNull(timeTransformer);
    }

    @Override
    public String getResourceId() {
        return this.workAssignment.getResource().getId();
    }

    @Override
    public String getTeamId() {
        return this.workAssignment.getResourceGroup().getId();
    }

    @Override
    public String getWorkItemId() {
        return this.workAssignment.getItemId();
    }

    @Override
    public String getSkillId() {
        return this.workAssignment.getResourceType().getId();
    }

    @Override
    public String getReleaseId() {
        return this.workAssignment.getProjectEpisode().getId();
    }

    /**
     * Converts the assignment's work slot into a Joda interval on every call, with nothing cached.
     */
    @Override
    public Interval getWorkInterval() {
        return this.timeTransformer.transformInterval(this.workAssignment.getWorkSlot());
    }

    @Override
    public int getSprintIndex() {
        return this.workAssignment.getWorkSlot().getIndex();
    }

    /**
     * Assigned scheduler work units are converted to the planning unit each time this is called.
     */
    @Override
    public double getWorkLoad() {
        return this.timeTransformer.getWorkInPlanningUnit(this.workAssignment.getAssignedWorkUnits());
    }

    @Override
    public String getStreamId() {
        return this.workAssignment.getProjectEpisode().getStreamId();
    }

    @Override
    public String getStageId() {
        return this.workAssignment.getProcessingStage().getId();
    }
}
