/*
 * Solves fixed-slot scheduling slot by slot with linear programs. trySolveFixedSlots builds a
 * FixedSlotsAssignmentProblem and returns absent when there is none. Otherwise each slot that has
 * assigned items gets one FixedSlotItemsSolution, and DefaultFixedSlotAssignmentSolution combines
 * them. For each slot a maximize-work LP is tried first, then an overbook distribution LP, then a
 * complexity violation. The two LP solver objects are fields reused for every slot and call.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.util.RmUtils;

import java.util.Set;

public class IterativeMultiSlotAssignmentSolver implements FixedSlotAssignmentSolver {
    /**
     * A slot with 41 or more resources skips the distribution LP and gets a complexity violation,
     * while exactly 40 still distributes.
     */
    public static final int MAX_RESOURCES_FOR_DISTRIBUTION = 40;

    private static final Log LOGGER = Log.with(IterativeMultiSlotAssignmentSolver.class);
    private final MaximizationProblemLpSolver maximizeWorkLpSolver = new MaximizationProblemLpSolver();
    private final DistributeOverbookProblemLpSolver distributionProblemLpSolver = new DistributeOverbookProblemLpSolver();

    @Override
    public Optional<FixedSlotsAssignmentSolution> trySolveFixedSlots(IRoadmapProblem problem) {
        LOGGER.debug("try to solve fixed slots");
        // orNull turns the absent case into null for the check below.
        FixedSlotsAssignmentProblem slotsAssignmentProblem = FixedSlotsAssignmentProblem.tryCreate(problem).orNull();

        if (slotsAssignmentProblem == null) {
            LOGGER.debug("no fixed slots problems");
            return Optional.absent();
        }
        FixedSlotsAssignmentSolution solution = solve(slotsAssignmentProblem);
        LOGGER.debug("fixed slots solution:m %s", solution);
        return Optional.<FixedSlotsAssignmentSolution>of(solution);
    }

    private FixedSlotsAssignmentSolution solve(FixedSlotsAssignmentProblem slotsAssignmentProblem) {
        Set<FixedSlotItemsSolution> solutions = Sets.newHashSet();
        Set<IWorkSlot> slotsWithAssignments = slotsAssignmentProblem.getWorkSlotsWithAssignedItems();
        for (IWorkSlot workSlot : slotsWithAssignments) {
            // maximize work for the single slot; fall back to distributing overbooked work,
            // or to a complexity violation if the slot has too many resources
            LOGGER.debug("find schedule for slot: %s", workSlot);
            MaximizeWorkProblem maxWorkProblem = MaximizeWorkProblem.create(workSlot, slotsAssignmentProblem);
            Optional<float[]> nonOverbookedSolution = maximizeWorkLpSolver.solve(maxWorkProblem);
            // A complete solution needs both a feasible LP point and acceptance by
            // isCompleteSolution.
            Optional<FixedSlotItemsSolution> completeSolution = getCompleteSolution(maxWorkProblem, nonOverbookedSolution);
            if (completeSolution.isPresent()) {
                solutions.add(completeSolution.get());
                LOGGER.debug("add complete solution found and added: %s", completeSolution.get());
            } else {
                // Reached both when the maximize LP had no feasible point and when its point was
                // not complete.
                Optional<DistributeOverbookProblem> overbookProblem = getOverbookProblem(maxWorkProblem, nonOverbookedSolution);
                if (overbookProblem.isPresent()) {
                    LOGGER.debug("schedule with overbooked work");
                    float[] overbookSolution = distributionProblemLpSolver.solve(overbookProblem.get());
                    // Every item of the slot is marked overbooked through its warning.
                    solutions.add(FixedSlotItemsSolutionMapImpl.create(overbookProblem.get(), overbookSolution));
                } else {
                    LOGGER.debug("slot problem too complex - items must be ignored");
                    solutions.add(FixedSlotItemsSolutionMapImpl.createTooComplexViolationSolution(maxWorkProblem));
                }
            }
        }

        // Combines one result per slot with assigned items into the overall solution.
        FixedSlotsAssignmentSolution solution = DefaultFixedSlotAssignmentSolution.create(solutions);
        LOGGER.debug("found solution: %s", solution);
        return solution;
    }

    private Optional<DistributeOverbookProblem> getOverbookProblem(MaximizeWorkProblem maxWorkProblem, Optional<float[]> nonOverbookedSolution) {
        if (isProblemTooComplexForDistributionSolver(maxWorkProblem)) {
            return Optional.absent();
        }
        return Optional.of(DistributeOverbookProblem.create(maxWorkProblem, getNotOverbookedWork(nonOverbookedSolution)));
    }

    /**
     * Computes the total work the maximize LP reached, which is passed into the distribution
     * problem. For values 1.5, 0 and 2 it is 3.5, and it is 0 when the LP was infeasible.
     */
    private float getNotOverbookedWork(Optional<float[]> nonOverbookedSolution) {
        if (nonOverbookedSolution.isPresent()) {
            return RmUtils.sum(nonOverbookedSolution.get());
        }
        return 0f;
    }

    private Optional<FixedSlotItemsSolution> getCompleteSolution(MaximizeWorkProblem maxWorkProblem, Optional<float[]> nonOverbookedSolution) {
        if (nonOverbookedSolution.isPresent()) {
            return FixedSlotItemsSolutionMapImpl.tryCreateCompleteSolution(maxWorkProblem, nonOverbookedSolution.get());
        }
        return Optional.absent();
    }

    private boolean isProblemTooComplexForDistributionSolver(MaximizeWorkProblem maxWorkProblem) {
        return maxWorkProblem.getResources().size() > MAX_RESOURCES_FOR_DISTRIBUTION;
    }
}
