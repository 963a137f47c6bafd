package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage;

import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.PartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.UnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

/**
 * Places one step of stage work into the earliest single slot of the pool that can take at least the step's
 * minimum work, within the step's time window.
 */
public class UnstructuredStageScheduler implements IUnstructuredStageSolver {
    private final AbstractSlotAssignmentCreator slotAssignmentCreator;

    public UnstructuredStageScheduler(CancellationState cancellationState) {
        this.slotAssignmentCreator = new SingleSlotAssignmentCreator(cancellationState);
    }

    @Override
    public Optional<IUnstructuredItemSchedule> trySolveNextStageProblemForGroup(
            PartialUnstructuredItemStageProblem problem, IMutableResourcePool pool,
            @Nullable IUnstructuredItemSchedule bestFit) throws InterruptedException {
        int upperTimeBound = problem.getUpperTimeBound();
        // a schedule ending after a best fit that already meets the minimum load cannot win
        if (bestFit != null && bestFit.getAggregatedWorkPackage().getDemand() >= problem.getMinimumWorkLoad()) {
            upperTimeBound = Math.min(upperTimeBound, bestFit.getEnd());
        }
        Optional<ISingleResourceGroupAssignment> assignment = slotAssignmentCreator.tryCreateAssignment(problem,
                pool, upperTimeBound);
        if (!assignment.isPresent()) {
            return Optional.absent();
        }
        Map<IResourceGroup, ISingleResourceGroupAssignment> assignments = Maps.newHashMap();
        assignments.put(pool.getMutableResourceGroup().getDefinition(), assignment.get());
        return UnstructuredItemSchedule.tryCreatePartialInstance(problem.getId(), assignments,
                problem.getLowerTimeBound());
    }

    /**
     * Tries one slot after the other; stops at the first slot that ends after the upper time bound.
     */
    private static final class SingleSlotAssignmentCreator extends AbstractSlotAssignmentCreator {
        SingleSlotAssignmentCreator(CancellationState cancellationState) {
            super(cancellationState);
        }

        @Override
        List<IWorkSlot> getNextSlots(IWorkSlot startSlot, int upperTimeBound, List<IWorkSlot> slots) {
            if (startSlot.getEnd() > upperTimeBound) {
                return null;
            }
            return Lists.newArrayList(startSlot);
        }
    }
}
