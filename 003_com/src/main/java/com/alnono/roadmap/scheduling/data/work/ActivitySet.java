/*
 * Builds and holds an immutable list of per-stage activities derived from an optional direct
 * aggregated work demand and a list of stage tasks. createInstance first merges the direct demand
 * and one single-stage package per task into a combined package, then creates one Activity for
 * each stage that the combined package specifies, giving it that stage's direct demand and the
 * tasks on that stage. The constructor is package-private, so code outside the package goes
 * through the static factories. Priority, release time, title, sort key and both restrictions are
 * passed on to AbstractProcessingItem, and equality uses the id alone.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.MutableAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.LogUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * immutable {@link IActivitySet}
 *
 */
@Immutable
public class ActivitySet extends AbstractProcessingItem implements IActivitySet {
    private static final Log LOGGER = Log.with(ActivitySet.class);

    private final List<IActivity> activities;

    ActivitySet(final String id, final int priority, final int releaseTime, final List<IActivity> activities, final IAggregatedWorkPackage workDemand, final TimePlanRestriction temporalAssignmentRestriction, final AssignmentRestriction assignmentRestriction, final String title, final String sortKey) {
        // The superclass takes title before priority and the assignment restriction before the
        // temporal one, an order that differs from this constructor's parameters, so arguments
        // must be mapped by name, not by position.
        super(id, title, priority, releaseTime, workDemand, assignmentRestriction, temporalAssignmentRestriction, sortKey);

        Preconditions.checkNotNull(activities, "activities must not be null");
        // unmodifiableList is a view over the passed list; createInstance passes a list it has
        // just built, so no other code holds it.
        this.activities = Collections.unmodifiableList(activities);
    }

    @Override
    public List<IActivity> getActivities() {
        return this.activities;
    }

    @Override
    public ProcessingItemType getProcessingItemType() {
        return ProcessingItemType.ActivitySet;
    }

    @Override
    public final int hashCode() {
        // Only the inherited id is hashed, matching equals below.
        return new HashCodeBuilder().append(this.id).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ActivitySet)) {
            return false;
        }
        final ActivitySet other = (ActivitySet) obj;

        return new EqualsBuilder().append(this.id, other.id).isEquals();
    }

    public static IActivitySet createInstance(final String id, final String title, final int priority, final IAggregatedWorkPackage workDemand, final AssignmentRestriction assignmentRestriction, final TimePlanRestriction temporalAssignmentRestriction, final String sortKey, final int releaseTime) {
        // Optional.of throws NullPointerException for a null workDemand; with no tasks, each
        // activity receives only its stage's share of the direct demand.
        return createInstance(id, title, priority, Optional.of(workDemand), assignmentRestriction, temporalAssignmentRestriction, sortKey, releaseTime, Lists.<IStageTask>newArrayList());
    }
    public static IActivitySet createInstance(final String id, final String title, final int priority, final Optional<IAggregatedWorkPackage> directWorkDemand, final AssignmentRestriction assignmentRestriction,
                                              final TimePlanRestriction temporalAssignmentRestriction, final String sortKey,
                                              final int releaseTime, final List<IStageTask> tasks) {
        LogUtil.debug(LOGGER, "create instance with id: %s", id);

        // Aggregation comes first because the stages for which activities are created are read
        // from the combined package, which also includes stages reached only by tasks.
        final IAggregatedWorkPackage aggregatedWorkDemand = aggregate(directWorkDemand, tasks);
        final List<IActivity> activities = createActivities(id, aggregatedWorkDemand, directWorkDemand, tasks);

        final IActivitySet instance  = new ActivitySet(id, priority, releaseTime, activities, aggregatedWorkDemand, temporalAssignmentRestriction, assignmentRestriction, title, sortKey);
        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return instance;

    }

    private static IAggregatedWorkPackage aggregate(final Optional<IAggregatedWorkPackage> directWorkDemand, final List<IStageTask> tasks) {
        final List<IAggregatedWorkPackage> workPackages = Lists.newArrayList();

        for (final IStageTask task : tasks) {
            // Each task is wrapped in its own one-entry stage map to become a package; if
            // tryCreateInstance returns absent, the task adds nothing to the aggregate but is
            // still attached as a sub-task when its stage appears from another source.
            LinkedHashMap<IProcessingStage, IProcessingStageWorkPackage> map = Maps.newLinkedHashMap();
            map.put(task.getProcessingStage(), task);
            IAggregatedWorkPackage tasksPackage = AggregatedWorkPackage.tryCreateInstance(map).orNull();
            if (tasksPackage != null) {
                workPackages.add(tasksPackage);
            }
        }

        if (directWorkDemand.isPresent()) {
            workPackages.add(directWorkDemand.get());
        }

        // All collected packages are merged and then frozen via toImmutable; with no tasks and no
        // direct demand an empty list is passed.
        return MutableAggregatedWorkPackage.createInstance(workPackages).toImmutable();
    }

    private static List<IActivity> createActivities(final String id, final IAggregatedWorkPackage aggregatedWorkDemand, final Optional<IAggregatedWorkPackage> workDemand,
                                                    final List<IStageTask> tasks) {
        final List<IActivity> activities = Lists.newArrayList();

        // One activity per specified stage, in the order getSpecifiedStages returns; e.g. set id
        // "S" and stage id "dev" give activity id "S-dev".
        final List<IProcessingStage> specifiedStages = aggregatedWorkDemand.getSpecifiedStages();
        for (final IProcessingStage stage : specifiedStages) {
            // The stage demand is taken from the direct demand, not from the aggregate, so that
            // task amounts are not counted twice when Activity sums its demand and its sub-tasks.
            final Optional<IProcessingStageWorkPackage> activitySetStageDemands = getDirectDemand(workDemand, stage);
            final List<IStageTask> stageTasks = getStageSubTasks(tasks, stage);

            IActivity activity = new Activity(id + "-" + stage.getId(), stage, activitySetStageDemands, stageTasks);
            activities.add(activity);
        }

        return activities;
    }

    private static Optional<IProcessingStageWorkPackage> getDirectDemand(final Optional<IAggregatedWorkPackage> workDemand, final IProcessingStage stage) {
        if (workDemand.isPresent()) {
            return workDemand.get().getWorkPackageForStage(stage);
        }
        return Optional.absent();
    }

    private static List<IStageTask> getStageSubTasks(final List<IStageTask> tasks, final IProcessingStage stage) {
        final List<IStageTask> stageTasks = Lists.newArrayList();
        for (final IStageTask task : tasks) {
            // Tasks are matched by IProcessingStage.equals, so a task joins every activity whose
            // stage is equal to its own.
            if (task.getProcessingStage().equals(stage)) {
                stageTasks.add(task);
            }
        }
        return stageTasks;
    }

}
