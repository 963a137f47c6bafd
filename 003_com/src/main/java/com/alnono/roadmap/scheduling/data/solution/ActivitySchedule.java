/*
 * Schedule of one activity of an item within a single resource group. It keeps the activity, the
 * group assignment and the release time. Used slots, work assignments and the whole interval come
 * from the assignment, so start and end are those of the assignment's merged interval.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ActivitySchedule implements IActivitySchedule {
    private final IActivity activity;
    private final ISingleResourceGroupAssignment assignment;
    private final int releaseTime;

    public ActivitySchedule(IActivity activity, ISingleResourceGroupAssignment assignment, int releaseTime) {
        this.activity = Preconditions.checkNotNull(activity);
        this.assignment = Preconditions.checkNotNull(assignment);
        // Not checked against the start, so a release after the scheduled start is kept as given.
        this.releaseTime = releaseTime;
    }

    @Override
    public IActivity getActivity() {
        return activity;
    }

    @Override
    public Set<IWorkSlot> getUsedWorkSlots() {
        return assignment.getUsedWorkSlots();
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        return assignment.getWorkAssignments();
    }

    @Override
    public int getReleaseTime() {
        return releaseTime;
    }

    @Override
    public int getStart() {
        return assignment.getStart();
    }

    @Override
    public int getEnd() {
        return assignment.getEnd();
    }

    @Override
    public int getLength() {
        return assignment.getLength();
    }

    @Override
    public boolean contains(int value) {
        return assignment.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return assignment.getOverlappingInterval(interval);
    }

    @Override
    public String toString() {
        // Prints only the activity id, not the whole activity.
        return "ActivitySchedule [activity=" + activity.getId() + ", start=" + getStart() + ", end=" + getEnd() + "]";
    }
}
