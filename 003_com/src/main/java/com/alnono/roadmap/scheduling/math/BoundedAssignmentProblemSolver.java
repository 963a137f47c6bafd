/*
 * Solves a bound assignment problem by running a search over a fringe of starting states and
 * turning the solution it finds, if any, into an assignment solution. The starting queue depends
 * on problem size. When the combinatorial count exceeds the configured limit, the sampling queue
 * creator builds it using that limit. Otherwise every combination is enumerated. Both paths use
 * the same state transition built from the problem.
 */
package com.alnono.roadmap.scheduling.math;

import com.google.common.base.Optional;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidateSolution;
import com.alnono.roadmap.scheduling.math.search.AssignmentFringe;
import com.alnono.roadmap.scheduling.math.search.DefaultSearchBasedSolver;
import com.alnono.roadmap.scheduling.math.search.SearchBasedSolver;

public class BoundedAssignmentProblemSolver implements BoundAssignmentProblemSolver
{
    private final int maxTestAssignments;
    private final SearchBasedSolver searchBasedSolver;
    private final SamplingQueueCreator samplingQueueCreator;

    public BoundedAssignmentProblemSolver( int maxTestAssignments, CancellationState cancellationState )
    {
        // The cancellation state goes only to the search solver.
        this( maxTestAssignments, new DefaultSearchBasedSolver( cancellationState ), new SamplingQueueCreator() );
    }

    /**
     * Package-private, so collaborators can be supplied directly.
     */
    BoundedAssignmentProblemSolver( int maxTestAssignments,
            DefaultSearchBasedSolver searchBasedSolver,
            SamplingQueueCreator samplingQueueCreator )
    {
        this.maxTestAssignments = maxTestAssignments;
        this.searchBasedSolver = searchBasedSolver;
        this.samplingQueueCreator = samplingQueueCreator;
    }

    @Override
    public Optional<AssignmentProblemSolution> trySolve( BoundAssignmentProblem problem ) throws InterruptedException
    {
        AssignmentFringe fringe = chooseFringe( problem );
        Optional<AssignmentCandidateSolution> solution = searchBasedSolver.tryFindSolution( fringe );
        // When the search finds nothing, the result is absent rather than an exception.
        if ( !solution.isPresent() ) {
            return Optional.absent();
        }

        AssignmentProblemSolution assignmentSolution = AssignmentProblemSolutionImpl.create( solution.get(), problem );
        return Optional.<AssignmentProblemSolution>of( assignmentSolution );
    }

    private AssignmentFringe chooseFringe( BoundAssignmentProblem problem ) throws InterruptedException
    {
        // Equal counts still take the exhaustive path; for example, with a limit of 100, 100
        // combinations are all enumerated while 101 are sampled.
        if ( problem.getCombinatorialCount() > maxTestAssignments ) {
            return new JitFringe( samplingQueueCreator.createPriorityQueue( problem, maxTestAssignments ), DefaultStateTransition.createInstance( problem ) );
        }

        return new JitFringe( LevelWiseExhaustingQueueCreator.initializeQueue( problem ), DefaultStateTransition.createInstance( problem ) );
    }
}
