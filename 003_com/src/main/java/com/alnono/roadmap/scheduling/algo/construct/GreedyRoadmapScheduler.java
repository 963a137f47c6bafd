/*
 * Builds a roadmap schedule in one greedy pass. schedule first books the fixed slot solution, if
 * the solver returns one, into the backlog state and the mutable resource groups. It then
 * repeatedly takes the next item problem from the backlog state and hands it to the enforced or
 * optional scheduler for its item type. Each result, partial result, violation or warning is
 * recorded in both the backlog state and the iterative solution state. Finally the schedule
 * creator assembles the roadmap from these states and the fixed slot solution.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.calculation.CalculationProgressMonitor;
import com.alnono.calculation.CalculationState;
import com.alnono.calculation.NoOpCalculationState;
import com.alnono.calculation.ProgressInformation;
import com.alnono.roadmap.scheduling.algo.IRoadmapScheduler;
import com.alnono.roadmap.scheduling.algo.construct.actset.ActivitySetSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.actset.EnforcedActivitySetScheduler;
import com.alnono.roadmap.scheduling.algo.construct.actset.IActivitySetSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.actset.IEnforcedActivitySetScheduler;
import com.alnono.roadmap.scheduling.algo.construct.actset.IOptionalActivitySetScheduler;
import com.alnono.roadmap.scheduling.algo.construct.actset.OptionalActivitySetScheduler;
import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.MutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotAssignmentSolver;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.IterativeMultiSlotAssignmentSolver;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.EnforcedUnstructuredItemScheduler;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.EnforcedUnstructuredScheduler;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IUnstructuredItemSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.OptionalUnstructuredItemScheduler;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.OptionalUnstructuredScheduler;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.UnstructuredItemSchedulingProblem;
import com.alnono.roadmap.scheduling.data.annotation.ItemNotSchedulableViolation;
import com.alnono.roadmap.scheduling.data.annotation.PlanningHorizonReachedWarning;
import com.alnono.roadmap.scheduling.data.annotation.UnstructuredItemNotFullyScheduledWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.ProcessingItemType;
import com.alnono.roadmap.scheduling.solver.DefaultSolverConfiguration;
import com.alnono.roadmap.scheduling.solver.SolverConfiguration;
import com.alnono.util.LogUtil;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.javasimon.SimonManager;
import org.javasimon.Split;
import org.javasimon.Stopwatch;

/**
 * Implements an {@link IRoadmapScheduler} that schedules the work items one after another in a greedy manner, keeping
 * the global schedule, i.e. {@link IRoadmapSchedule}, consistent along the way.
 */
@Immutable
public class GreedyRoadmapScheduler implements IRoadmapScheduler {

    private static final Log LOGGER = Log.with(GreedyRoadmapScheduler.class);

    /**
     * Enforced schedulers return a schedule or throw, while optional ones may return none;
     * scheduleActivitySet and scheduleUnstructuredItem choose between them per problem.
     */
    private final IEnforcedActivitySetScheduler enforcedActSet;
    private final IOptionalActivitySetScheduler optionalActSet;
    private final EnforcedUnstructuredItemScheduler enforcedUnstruct;
    private final OptionalUnstructuredItemScheduler optionalUnstruct;
    /**
     * Receives the processed-item count before each greedy step.
     */
    private final CalculationProgressMonitor progressMonitor;

    /**
     * These helpers are created once per scheduler and reused by every schedule call on it.
     */
    private final FixedSlotAssignmentSolver fixedSlotAssignmentSolver = new IterativeMultiSlotAssignmentSolver();
    private final RoadmapScheduleCreator scheduleCreator = new RoadmapScheduleCreator();
    private final BacklogStateInitializer backlogStateInitializer = new BacklogStateInitializer();

    public GreedyRoadmapScheduler(IEnforcedActivitySetScheduler enforcedActSet,
            IOptionalActivitySetScheduler optionalActSet, EnforcedUnstructuredItemScheduler enforcedUnstruct,
            OptionalUnstructuredItemScheduler optionalUnstruct, CalculationProgressMonitor progressMonitor) {
        this.enforcedActSet = enforcedActSet;
        this.optionalActSet = optionalActSet;
        this.enforcedUnstruct = enforcedUnstruct;
        this.optionalUnstruct = optionalUnstruct;
        this.progressMonitor = progressMonitor;
    }

    @Override
    public IRoadmapSchedule schedule(IRoadmapProblem problem) throws InterruptedException {
        Stopwatch stopwatch = SimonManager.getStopwatch("calculation");
        // The split is stopped in the finally block, so the calculation time is recorded even when
        // scheduling throws, for example on interruption.
        Split split = stopwatch.start();

        try {
            // Each call builds its own set of mutable resource groups, which collects the bookings
            // made while solving this problem.
            Set<IMutableResourceGroup> mutableResourceGroups = createMutableResourceGroups(problem.getResourceGroups());
            IBacklogState backlogState = backlogStateInitializer.initialize(problem);
            IterativeSolutionState solutionState = IterativeSolutionState.createInstance();
            // The fixed slot step must run before the greedy loop: it books its assignments into
            // the resource groups and its results into both states, so greedy scheduling works on
            // the capacity that remains. A null here means no fixed slot solution and is passed as
            // such to the schedule creator.
            FixedSlotsAssignmentSolution fixedSprintSolutionState = handleFixedSlotProblem(problem,
                    mutableResourceGroups, backlogState, solutionState).orNull();
            scheduleWorkItems(problem, mutableResourceGroups, backlogState, solutionState);
            IRoadmapSchedule roadmap = scheduleCreator.createRoadMapSchedule(problem, solutionState, backlogState,
                    fixedSprintSolutionState);
            LogUtil.debug(LOGGER, "created roadmap: %s", roadmap);

            return roadmap;
        } finally {
            split.stop();
        }
    }

    private static Set<IMutableResourceGroup> createMutableResourceGroups(Set<IResourceGroup> resourceGroups) {

        // A null set fails here with a NullPointerException before any group is wrapped.
        Preconditions.checkNotNull(resourceGroups, "set of resource groups must not be null");

        Set<IMutableResourceGroup> mutableGroups = Sets.newHashSet();
        for (IResourceGroup group : resourceGroups) {
            // Wraps each group so that bookings can be made on it during this call.
            mutableGroups.add(MutableResourceGroup.createMutableResourceGroup(group));
        }
        return mutableGroups;
    }

    private void scheduleWorkItems(IRoadmapProblem problem, Set<IMutableResourceGroup> mutableResourceGroups,
            IBacklogState backlogState, IterativeSolutionState solutionState) throws InterruptedException {

        Optional<IItemAssignmentProblem> nextProblem;

        // The backlog state alone decides which item comes next; the loop ends when it has no
        // further problem.
        while ((nextProblem = backlogState.tryGetNextProblem()).isPresent()) {
            // Progress is reported as processed items out of all backlog items, before each item
            // is attempted.
            progressMonitor.setProgress(
                    new ProgressInformation(problem.getBacklog().getProcessingItems().size(),
                            solutionState.getProcessdItemCount()));

            IItemAssignmentProblem assignmentProblem = nextProblem.get();

            LogUtil.debug(LOGGER, "\ntry schedule work item with ID: %s", assignmentProblem.getId());

            IEpisode nextEpisode = assignmentProblem.getProjectEpisode();
            // The episode must be known to the solution state before any result for it is added
            // below.
            solutionState.addIfNotKnown(nextEpisode); // next action depends on that

            ProcessingItemType itemType = assignmentProblem.getProcessingItemType();

            if (ProcessingItemType.ActivitySet.equals(itemType)) {
                IActivitySetSchedulingProblem activitySetProblem = ActivitySetSchedulingProblem.createInstance(
                        assignmentProblem, mutableResourceGroups, problem);
                try {
                    Optional<IActivitySetSchedule> schedule = scheduleActivitySet(activitySetProblem);

                    // A null schedule, from an optional scheduler that produced none, is passed on
                    // unchanged to both states.
                    backlogState.addResult(assignmentProblem.getId(), nextEpisode.getId(), schedule.orNull());
                    solutionState.addActivitySetSchedule(schedule.orNull(), nextEpisode);
                } catch (ItemNotSchedulableException exception) {
                    String itemId = exception.getId();
                    // The backlog state records the failure and returns a set of ids, which goes
                    // to the solution state together with the violation.
                    Set<String> depenendeeIds = backlogState.addSchedulingException(itemId, nextEpisode.getId());
                    solutionState.addViolations(new ItemNotSchedulableViolation(itemId), depenendeeIds);
                } catch (ReachedPlanningHorizonException exception) {
                    String itemId = exception.getId();
                    Set<String> depenendeeIds = backlogState.addSchedulingException(itemId, nextEpisode.getId());
                    // Running past the planning horizon is recorded as a warning naming the
                    // horizon, not as a violation.
                    solutionState.addWarning(PlanningHorizonReachedWarning.create(itemId,
                            problem.getProcessingDefinition().getPlanningHorizon()), depenendeeIds);
                }
            } else if (ProcessingItemType.Unstructured.equals(itemType)) {
                IUnstructuredItemSchedulingProblem unstructuredProblem = UnstructuredItemSchedulingProblem
                        .createInstance(assignmentProblem, mutableResourceGroups, problem);
                try {
                    Optional<IUnstructuredItemSchedule> schedule = scheduleUnstructuredItem(unstructuredProblem);
                    backlogState.addResult(assignmentProblem.getId(), nextEpisode.getId(), schedule.orNull());
                    solutionState.addUnstructuredItemResult(schedule.orNull(), nextEpisode);
                } catch (ItemNotSchedulableException exception) {
                    // An unstructured item may be partly scheduled before failing, so any partial
                    // schedule the exception carries is recorded first.
                    solutionState.addUnstructuredItemResult(exception.getSchedule().orNull(), nextEpisode);

                    String itemId = exception.getId();
                    Set<String> depenendeeIds = backlogState.addSchedulingException(itemId, nextEpisode.getId());

                    // Only an item with no partial schedule that is also not a split item counts
                    // as a violation. Otherwise it gets a not-fully-scheduled warning built from
                    // the partial schedule, which may be null for a split item.
                    if (!exception.getSchedule().isPresent() && !backlogState.isSplitItem(itemId)) {
                        solutionState.addViolations(new ItemNotSchedulableViolation(itemId), depenendeeIds);
                    } else {
                        UnstructuredItemNotFullyScheduledWarning warning = UnstructuredItemNotFullyScheduledWarning
                                .create(assignmentProblem, exception.getSchedule().orNull());
                        solutionState.addWarning(warning, depenendeeIds);
                    }
                } catch (ReachedPlanningHorizonException exception) {
                    solutionState.addUnstructuredItemResult(exception.getSchedule().orNull(), nextEpisode);

                    String itemId = exception.getId();
                    Set<String> depenendeeIds = backlogState.addSchedulingException(itemId, nextEpisode.getId());

                    // The same split applies to the horizon case: with no partial schedule and no
                    // split, the warning names only the item id; otherwise it also carries the
                    // partial schedule.
                    if (!exception.getSchedule().isPresent() && !backlogState.isSplitItem(itemId)) {
                        solutionState.addWarning(PlanningHorizonReachedWarning.create(assignmentProblem.getId(),
                                problem.getProcessingDefinition().getPlanningHorizon()), depenendeeIds);
                    } else {
                        solutionState.addWarning(PlanningHorizonReachedWarning.create(assignmentProblem,
                                exception.getSchedule().orNull(), problem.getProcessingDefinition().getPlanningHorizon()),
                                depenendeeIds);
                    }
                }
            }
        }
    }

    private Optional<FixedSlotsAssignmentSolution> handleFixedSlotProblem(IRoadmapProblem problem,
            Set<IMutableResourceGroup> mutableResourceGroups, IBacklogState backlogState,
            IterativeSolutionState iterativeSolutionState) {

        // An absent result leaves the backlog state and the resource groups untouched and is
        // returned as is.
        Optional<FixedSlotsAssignmentSolution> fixedSlotAssignmentSolution = fixedSlotAssignmentSolver
                .trySolveFixedSlots(problem);

        if (fixedSlotAssignmentSolution.isPresent()) {
            backlogState.addFixedSlotItemSolutions(fixedSlotAssignmentSolution.get(), iterativeSolutionState);
            updateResources(mutableResourceGroups, fixedSlotAssignmentSolution.get());
        }

        return fixedSlotAssignmentSolution;
    }

    private static void updateResources(Set<IMutableResourceGroup> mutableResourceGroups,
            FixedSlotsAssignmentSolution slotsAssignmentSolution) {
        for (IMutableResourceGroup resourceGroup : mutableResourceGroups) {
            // Each group takes the assignments the fixed slot solution made for its id, so they
            // are booked before any greedy step runs.
            resourceGroup.schedule(slotsAssignmentSolution.getAssignmentsForGroup(resourceGroup.getId()));
        }
    }

    private Optional<IUnstructuredItemSchedule> scheduleUnstructuredItem(
            IUnstructuredItemSchedulingProblem unstructuredProblem)
            throws ItemNotSchedulableException, InterruptedException, ReachedPlanningHorizonException {
        // Enforced scheduling returns a schedule or throws, so its result is always wrapped as
        // present; optional scheduling may return absent.
        if (unstructuredProblem.isSchedulingEnforced()) {
            return Optional.of(enforcedUnstruct.schedule(unstructuredProblem));
        } else {
            return optionalUnstruct.trySchedule(unstructuredProblem);
        }
    }

    private Optional<IActivitySetSchedule> scheduleActivitySet(IActivitySetSchedulingProblem activitySetProblem)
            throws InterruptedException, ItemNotSchedulableException, ReachedPlanningHorizonException {

        // Same split as for unstructured items, except that optional activity sets use the
        // time-limited variant.
        if (activitySetProblem.isSchedulingEnforced()) {
            return Optional.of(enforcedActSet.scheduleActivitySet(activitySetProblem));
        } else {
            return optionalActSet.scheduleActivitySetWithTimeLimit(activitySetProblem);
        }
    }

    /**
     * The calculation state is passed to every scheduler and also serves as the progress monitor;
     * both activity-set schedulers get the same per-team-stage test assignment limit.
     */
    public static GreedyRoadmapScheduler createInstance(SolverConfiguration configuration,
            CalculationState calculationState) {
        return new GreedyRoadmapScheduler(
                new EnforcedActivitySetScheduler(configuration.getMaxTestAssignmentsPerTeamStage(), calculationState),
                new OptionalActivitySetScheduler(configuration.getMaxTestAssignmentsPerTeamStage(), calculationState),
                new EnforcedUnstructuredScheduler(calculationState),
                new OptionalUnstructuredScheduler(calculationState),
                calculationState);
    }

    public static GreedyRoadmapScheduler createInstance() {
        // Uses the default solver configuration and a no-op calculation state, for callers that
        // need neither custom settings nor progress tracking.
        return createInstance(new DefaultSolverConfiguration(), new NoOpCalculationState());
    }
}
