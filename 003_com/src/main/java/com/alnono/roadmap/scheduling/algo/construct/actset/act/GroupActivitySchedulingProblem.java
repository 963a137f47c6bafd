/*
 * Builds and holds the input for placing one activity on one resource pool: the activity, its
 * release time, the pool, the episode and one piece of work per demanded part. The factory turns
 * the activity's own type amounts and each of its stage tasks into a StageTaskProblem, restricted
 * to the pool resources that the applicable assignment restriction allows and that work a demanded
 * type. If any piece cannot be covered, the whole result is absent, so every problem the factory
 * returns has at least one piece, and each demanded type of each piece is worked by at least one
 * of its skilled resources.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset.act;

import com.alnono.roadmap.scheduling.algo.construct.actset.IActivitySetSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.roadmap.scheduling.data.work.IStageTask;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GroupActivitySchedulingProblem implements IGroupActivitySchedulingProblem {
    private final IActivity activity;
    private final int releaseTime;
    private final IMutableResourcePool pool;
    private final IEpisode episode;
    private final List<StageTaskProblem> stageTaskProblems;
    private final IRoadmapProblemStatistics projectStatistics;

    GroupActivitySchedulingProblem(IActivity activity, int releaseTime, IMutableResourcePool pool, IEpisode episode,
            List<StageTaskProblem> stageTaskProblems, IRoadmapProblemStatistics projectStatistics) {
        this.activity = activity;
        this.releaseTime = releaseTime;
        this.pool = pool;
        this.episode = episode;
        // The list is wrapped, not copied; the factory hands over a list that it builds locally
        // and does not touch afterwards.
        this.stageTaskProblems = Collections.unmodifiableList(stageTaskProblems);
        this.projectStatistics = projectStatistics;
    }

    @Override
    public IActivity getActivity() {
        return activity;
    }

    @Override
    public int getReleaseTime() {
        return releaseTime;
    }

    @Override
    public IMutableResourcePool getResourcePool() {
        return pool;
    }

    @Override
    public IEpisode getEpisode() {
        return episode;
    }

    @Override
    public List<StageTaskProblem> getStageTaskProblems() {
        return stageTaskProblems;
    }

    @Override
    public IRoadmapProblemStatistics getProjectStatistics() {
        return projectStatistics;
    }

    @Override
    public String toString() {
        return "GroupActivitySchedulingProblem [activity=" + activity.getId() + ", releaseTime=" + releaseTime
                + ", pool=" + pool.getId() + ", stageTasks=" + stageTaskProblems + "]";
    }

    /**
     * Absent if the pool has, for some demanded type of the activity's own work or of a stage task, no allowed
     * resource that works it.
     */
    public static Optional<IGroupActivitySchedulingProblem> tryCreateActivitySchedulingProblem(
            IActivitySetSchedulingProblem problem, IActivity activity, int releaseTime, IMutableResourcePool pool) {
        // The pool's resources are copied once into a set of the wider AssignmentResource type, so
        // each restriction filter can work on the same set for every piece.
        Set<AssignmentResource> poolResources = Sets.<AssignmentResource>newHashSet(pool.getMutableResources());
        AssignmentRestriction itemRestriction = problem.getActivitySet().getAssignmentRestriction();
        List<StageTaskProblem> taskProblems = Lists.newArrayList();
        // The activity's own work becomes a piece only when it has positive amounts, and it is
        // booked under the activity set's id.
        if (!activity.getPositiveTypeAmounts().isEmpty()) {
            Optional<StageTaskProblem> own = tryCreateTaskProblem(problem.getActivitySet().getId(),
                    activity.getPositiveTypeAmounts(), itemRestriction.filterResources(poolResources), problem);
            if (!own.isPresent()) {
                return Optional.absent();
            }
            taskProblems.add(own.get());
        }
        for (IStageTask task : activity.getStageTasks()) {
            // Restriction order: an override that the item sets for this stage task id, else the
            // task's own restriction, else the item restriction when the task has none.
            AssignmentRestriction taskRestriction = itemRestriction.getStageTaskResourceRestriction(task.getId())
                    .or(task.getAssignmentRestriction() == null ? itemRestriction : task.getAssignmentRestriction());
            Optional<StageTaskProblem> taskProblem = tryCreateTaskProblem(task.getId(), task.getPositiveTypeAmounts(),
                    taskRestriction.filterResources(poolResources), problem);
            if (!taskProblem.isPresent()) {
                return Optional.absent();
            }
            taskProblems.add(taskProblem.get());
        }
        // An activity with no own work and no stage tasks yields no pieces and therefore no
        // problem.
        if (taskProblems.isEmpty()) {
            return Optional.absent();
        }
        // The episode comes from the enclosing activity set problem, not from the activity.
        return Optional.<IGroupActivitySchedulingProblem>of(new GroupActivitySchedulingProblem(activity, releaseTime,
                pool, problem.getProjectEpisode(), taskProblems, problem.getProjectStatistics()));
    }

    private static Optional<StageTaskProblem> tryCreateTaskProblem(String id,
            PositivePrimitivesMap<IResourceType> demand, Set<AssignmentResource> allowed,
            IActivitySetSchedulingProblem problem) {
        // Demand that turns out empty makes the piece impossible rather than trivially done.
        Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> nonEmptyDemand = ImmutableNonEmptyPositiveTroveMap
                .tryCreate(demand);
        if (!nonEmptyDemand.isPresent()) {
            return Optional.absent();
        }
        Set<AssignmentResource> skilled = Sets.newHashSet();
        Set<IResourceType> covered = Sets.newHashSet();
        for (AssignmentResource resource : allowed) {
            // A resource counts as skilled if it works at least one demanded type; e.g. demand {A,
            // B} with resource X working A and Y working B gives skilled {X, Y} and covered {A,
            // B}, so the piece is accepted.
            Set<IResourceType> worked = Sets.intersection(resource.getResourceTypes(), demand.keySet());
            // Only mutable resources are kept, even when other allowed resources work a demanded
            // type.
            if (!worked.isEmpty() && resource instanceof IMutableResource) {
                skilled.add(resource);
                covered.addAll(worked);
            }
        }
        if (!covered.containsAll(demand.keySet())) {
            return Optional.absent();
        }
        // A non-positive per-stage maximum means no cap, so the limit becomes the number of
        // skilled resources; e.g. a maximum of 0 with five skilled resources gives 5.
        int maxResources = problem.getMaxResourcesPerStage() > 0 ? problem.getMaxResourcesPerStage() : skilled.size();
        return Optional.of(new StageTaskProblem(id, nonEmptyDemand.get(), skilled, maxResources));
    }
}
