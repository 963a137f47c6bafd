/*
 * Builds the starting state for backlog processing from a roadmap problem. It combines a causal
 * dependency state, a temporal state from the time plan and processing items, an unstructured item
 * tracker, the processing item sequence and the planning horizon into one BacklogState. The
 * temporal state is kept in a local variable because the possible-episode tracker is created from
 * that same instance.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.algo.construct.unstruct.UnstructuredItemTrackerImpl;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.work.IBacklog;

/**
 * initializes state of the backlog processing.
 */
class BacklogStateInitializer {

    /**
     * Supplies the order in which processing items are handled; tests or callers can inject their
     * own through the second constructor.
     */
    private final BacklogSequencer backlogSequencer;

    BacklogStateInitializer() {
        this(new BacklogSequencer());
    }

    BacklogStateInitializer(BacklogSequencer backlogSequencer) {
        this.backlogSequencer = backlogSequencer;
    }

    /**
     * initializes the state for the backlog processing based on the given problem.
     *
     * @param problem the problem
     * @return the initial state
     */
    IBacklogState initialize(IRoadmapProblem problem) {
        IBacklog backlog = problem.getBacklog();

        // Release-to-release dependencies come from the problem's time plan, and the sync flag
        // decides whether successors are released at a dependee's start or after its end.
        CausalDependencyState causalState = CausalDependencyState.initialize(backlog.getDependencyDefinition(),
                ReleaseDependencyDefinition.createInstance(problem.getTimePlan()), problem.getProcessingDefinition()
                        .isSyncDependeeStartEnabled());
        ITemporalDependencyState temporalState = TimePlanState.initialize(problem.getTimePlan(),
                backlog.getProcessingItems());
        return new BacklogState(causalState,
                temporalState,
                UnstructuredItemTrackerImpl.createInstance(problem.getBacklog().getUnstructuredItems()),
                backlogSequencer.getProcessingItemSequence(problem),
                problem.getProcessingDefinition().getPlanningHorizon(),
                PossibleEpisodeTracker.createInstance(problem, temporalState));
    }
}
