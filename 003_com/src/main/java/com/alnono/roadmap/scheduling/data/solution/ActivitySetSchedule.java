/*
 * Schedule of an activity set in one group, built from the schedules of its activities. The
 * constructor copies the activity schedules and warnings into unmodifiable sets and computes the
 * interval once with RmUtils.getMergedIntervals. Interval queries then answer from that stored
 * interval. Work assignments are gathered afresh from each activity schedule on every call. Code
 * outside the package builds instances only through createSchedule, since the constructor is
 * package-private.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ActivitySetSchedule implements IActivitySetSchedule {
    private final IActivitySet activitySet;
    private final IResourceGroup resourceGroup;
    private final Set<IActivitySchedule> activitySchedules;
    private final Set<IScheduleWarning> warnings;
    private final int releaseTime;
    private final IIntegerInterval interval;

    ActivitySetSchedule(IActivitySet activitySet, IResourceGroup resourceGroup,
            Set<IActivitySchedule> activitySchedules, Set<IScheduleWarning> warnings, int releaseTime) {
        this.activitySet = Preconditions.checkNotNull(activitySet);
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup);
        // An empty set of activity schedules is rejected before an interval is merged from it. A
        // null set fails here with a NullPointerException.
        Preconditions.checkArgument(!activitySchedules.isEmpty(), "activity schedules must not be empty");
        // Copied, so later changes to the caller's set do not reach this schedule.
        this.activitySchedules = Collections.unmodifiableSet(Sets.newHashSet(activitySchedules));
        // Copied the same way; getWarnings returns this unmodifiable copy.
        this.warnings = Collections.unmodifiableSet(Sets.newHashSet(warnings));
        this.releaseTime = releaseTime;
        // Merged from the caller's set, which at this point holds the same elements as the copy.
        this.interval = RmUtils.getMergedIntervals(activitySchedules);
    }

    @Override
    public String getId() {
        return activitySet.getId();
    }

    @Override
    public IActivitySet getActivitySet() {
        return activitySet;
    }

    @Override
    public IResourceGroup getResourceGroup() {
        return resourceGroup;
    }

    @Override
    public Set<IScheduleWarning> getWarnings() {
        return warnings;
    }

    @Override
    public int getReleaseTime() {
        return releaseTime;
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        // A new set on each call. Assignments shared by several activity schedules appear once, by
        // their equality.
        Set<IWorkAssignment> assignments = Sets.newHashSet();
        for (IActivitySchedule schedule : activitySchedules) {
            assignments.addAll(schedule.getWorkAssignments());
        }
        return assignments;
    }

    @Override
    public int getStart() {
        return interval.getStart();
    }

    @Override
    public int getEnd() {
        return interval.getEnd();
    }

    @Override
    public int getLength() {
        return interval.getLength();
    }

    @Override
    public boolean contains(int value) {
        return interval.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval other) {
        return interval.getOverlappingInterval(other);
    }

    @Override
    public String toString() {
        // Prints the item id and the group id rather than the whole objects.
        return "ActivitySetSchedule [item=" + getId() + ", group=" + resourceGroup.getId() + ", start=" + getStart()
                + ", end=" + getEnd() + "]";
    }

    /**
     * Static factory and the public way to build a schedule; it applies the same checks as the
     * constructor.
     */
    public static IActivitySetSchedule createSchedule(IActivitySet activitySet, IResourceGroup resourceGroup,
            Set<IActivitySchedule> activitySchedules, Set<IScheduleWarning> warnings, int releaseTime) {
        return new ActivitySetSchedule(activitySet, resourceGroup, activitySchedules, warnings, releaseTime);
    }
}
