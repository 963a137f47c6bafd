/*
 * Places one activity on one resource pool within a time bound. It turns the pool's work slots
 * between the release time and the bound into an index interval, combines it with the stage task
 * pieces and per-resource costs in a bound assignment problem, and hands that to the solver. Each
 * solved work amount per resource, type and task is then spread over the solution's time indices,
 * earliest first, limited by the resource's unassigned work in each slot, and turned into work
 * assignments of one schedule on the pool's group.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset.act;

import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.MutableResourceCostCalculator;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ActivitySchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.solution.SingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.WorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.AssignmentProblemSolution;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.roadmap.scheduling.math.BoundAssignmentProblem;
import com.alnono.roadmap.scheduling.math.BoundAssignmentProblemSolver;
import com.alnono.roadmap.scheduling.math.BoundedAssignmentProblemSolver;
import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariable;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.MutablePrimitivesMap;
import com.alnono.util.collection.PrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds by search the cheapest choice of resources and the earliest window of slots in which they can do the
 * activity's work, then books the work slot by slot, earliest first.
 */
public class RobustGroupActivityScheduler implements IGroupActivityScheduler {
    /**
     * Amounts below this are neither booked nor carried further: once a variable's remainder drops
     * under it, spreading stops for that variable.
     */
    private static final float MIN_ASSIGNMENT = 0.01f;

    private final BoundAssignmentProblemSolver solver;
    private final MutableResourceCostCalculator costCalculator = new MutableResourceCostCalculator();

    RobustGroupActivityScheduler(BoundAssignmentProblemSolver solver) {
        this.solver = solver;
    }

    public RobustGroupActivityScheduler(int maxTestAssignmentsPerTeamStage, CancellationState cancellationState) {
        this(new BoundedAssignmentProblemSolver(maxTestAssignmentsPerTeamStage, cancellationState));
    }

    @Override
    public Optional<IActivitySchedule> tryScheduleWithTimeBound(IGroupActivitySchedulingProblem problem,
            int upperTimeBound) throws InterruptedException {
        IMutableResourceGroup group = problem.getResourcePool().getMutableResourceGroup();
        IWorkSlot firstSlot = group.getNextValidWorkSlotForReleaseTime(problem.getReleaseTime());
        IWorkSlot lastSlot = group.getSlotOrNextForTimeStep(upperTimeBound);
        // A slot that ends after the bound cannot be used in full, so the interval stops one slot
        // earlier; e.g. bound 100 and a slot of index 7 ending at 104 gives last index 6, while a
        // slot ending at 100 keeps 7.
        int lastIndex = lastSlot.getEnd() > upperTimeBound ? lastSlot.getIndex() - 1 : lastSlot.getIndex();
        // The interval is empty when the first valid slot after the release time already lies past
        // the bound.
        if (lastIndex < firstSlot.getIndex()) {
            return Optional.absent();
        }
        BoundAssignmentProblem boundProblem = new ActivityAssignmentProblem(problem,
                new IntegerInterval(firstSlot.getIndex(), lastIndex), getCosts(problem),
                !problem.getResourcePool().isWorkSlotStrict());
        Optional<AssignmentProblemSolution> solution = solver.trySolve(boundProblem);
        if (!solution.isPresent()) {
            return Optional.absent();
        }
        return Optional.<IActivitySchedule>of(createSchedule(problem, solution.get(), group));
    }

    private PrimitivesMap<AssignmentResource> getCosts(IGroupActivitySchedulingProblem problem) {
        Set<IMutableResource> resources = problem.getResourcePool().getMutableResources();
        PrimitivesMap<IMutableResource> costs = costCalculator.getResourceCosts(problem.getProjectStatistics(),
                resources);
        // Costs are re-keyed from mutable resources to the AssignmentResource type that the solver
        // works with; each resource of the pool gets an entry.
        MutablePrimitivesMap<AssignmentResource> result = RmCollectionUtils.newMutableMap(resources.size());
        for (IMutableResource resource : resources) {
            result.put(resource, costs.get(resource));
        }
        return result;
    }

    private static IActivitySchedule createSchedule(IGroupActivitySchedulingProblem problem,
            AssignmentProblemSolution solution, IMutableResourceGroup group) {
        // Tracks per resource how much of each slot this schedule has already taken, so several
        // solution variables of one resource do not fill a slot beyond its free work.
        Map<AssignmentResource, float[]> used = Maps.newHashMap();
        List<Integer> timeIndices = solution.getTimeIndices();
        Set<IWorkAssignment> assignments = Sets.newHashSet();
        for (Map.Entry<LpAssignmentVariable, Float> entry : solution.getAssignedWork().entrySet()) {
            AssignmentResource resource = entry.getKey().getResource();
            float[] usedPerSlot = used.get(resource);
            if (usedPerSlot == null) {
                usedPerSlot = new float[timeIndices.size()];
                used.put(resource, usedPerSlot);
            }
            float rest = entry.getValue();
            for (int i = 0; i < timeIndices.size() && rest >= MIN_ASSIGNMENT; i++) {
                // Free work is the resource's unassigned work in the slot minus what earlier
                // variables of this schedule took; if it is negative, the amount falls below the
                // minimum and the slot is skipped, except in the last slot.
                float free = resource.getUnassignedWorkInWorkSlot(timeIndices.get(i)) - usedPerSlot[i];
                // the last slot takes what rounding left over
                float amount = i == timeIndices.size() - 1 ? rest : Math.min(free, rest);
                if (amount >= MIN_ASSIGNMENT) {
                    usedPerSlot[i] += amount;
                    rest -= amount;
                    // The variable's type id is cast to IResourceType, and each booked piece
                    // carries the slot for its time index, the amount and the problem's episode.
                    assignments.add(new WorkAssignment(entry.getKey().getStageTask(), resource, group.getDefinition(),
                            (IResourceType) entry.getKey().getTypeId(), problem.getActivity().getProcessingStage(),
                            group.getWorkSlotWithIndex(timeIndices.get(i)), amount, problem.getEpisode()));
                }
            }
        }
        return new ActivitySchedule(problem.getActivity(),
                new SingleResourceGroupAssignment(group.getDefinition(), assignments), problem.getReleaseTime());
    }

    /**
     * Adapts a group activity problem to the solver's interface, adding the slot interval, the
     * costs and the sync flag.
     */
    private static final class ActivityAssignmentProblem implements BoundAssignmentProblem {
        private final IGroupActivitySchedulingProblem problem;
        private final IIntegerInterval timeInterval;
        private final PrimitivesMap<AssignmentResource> costs;
        private final boolean syncStart;

        ActivityAssignmentProblem(IGroupActivitySchedulingProblem problem, IIntegerInterval timeInterval,
                PrimitivesMap<AssignmentResource> costs, boolean syncStart) {
            this.problem = problem;
            this.timeInterval = timeInterval;
            this.costs = costs;
            this.syncStart = syncStart;
        }

        @Override
        public List<StageTaskProblem> getStageTaskProblems() {
            return problem.getStageTaskProblems();
        }

        @Override
        public IIntegerInterval getTimeInterval() {
            return timeInterval;
        }

        @Override
        public long getCombinatorialCount() {
            // Counts resource choices as the product over pieces of n choose k, where k is the
            // piece's limit capped at n, saturating at Long.MAX_VALUE; e.g. pieces with 5 skilled
            // resources and limit 2, and 4 skilled resources and limit 4, give 10 × 1 = 10.
            BigInteger count = BigInteger.ONE;
            for (StageTaskProblem taskProblem : problem.getStageTaskProblems()) {
                int n = taskProblem.getSkilledResourceSelection().size();
                int k = Math.min(taskProblem.getMaxResources(), n);
                count = count.multiply(binomial(n, k));
            }
            return count.min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
        }

        private static BigInteger binomial(int n, int k) {
            BigInteger result = BigInteger.ONE;
            for (int i = 0; i < k; i++) {
                // Multiplying before dividing keeps every step an exact integer, because the
                // product of i+1 consecutive numbers is divisible by (i+1)!; e.g. n=5, k=2 gives
                // 1·5/1 = 5, then 5·4/2 = 10.
                result = result.multiply(BigInteger.valueOf(n - i)).divide(BigInteger.valueOf(i + 1));
            }
            return result;
        }

        @Override
        public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getOverallDemand() {
            // Sums the demand of all pieces per type; e.g. pieces {A:2} and {A:1, B:3} give {A:3,
            // B:3}.
            MutablePositivePrimitivesMap<IResourceType> demand = RmCollectionUtils.newMutablePositiveMap();
            for (StageTaskProblem taskProblem : problem.getStageTaskProblems()) {
                demand.add(taskProblem.getDemand());
            }
            // get() needs a non-empty sum; problems built by GroupActivitySchedulingProblem's
            // factory always have at least one piece with positive demand.
            return ImmutableNonEmptyPositiveTroveMap.tryCreate(demand).get();
        }

        @Override
        public PrimitivesMap<AssignmentResource> getResourceCosts() {
            return costs;
        }

        @Override
        public boolean isSyncStart() {
            return syncStart;
        }
    }
}
