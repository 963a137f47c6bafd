/*
 * Turns one assignment candidate into a solution in three steps. The problem creator builds a
 * weighted LP from the candidate, the LP solver solves it, and the solution creator combines the
 * LP solution with the original candidate. When no LP can be built, or the LP has no solution,
 * apply returns null instead of a solution, so callers must treat null as "this candidate yields
 * nothing". The collaborators are held in final fields and shared by every call.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.math.lp.ApacheLpAssignmentSolver;
import com.alnono.roadmap.scheduling.math.lp.LpAssignmentSolver;
import com.alnono.roadmap.scheduling.math.lp.LpSolution;
import com.alnono.util.LogUtil;
import com.alnono.util.search.InterruptableFunction;

import javax.annotation.concurrent.Immutable;

@Immutable
class SearchCandidateTransformation implements
        InterruptableFunction<AssignmentCandidate, AssignmentCandidateSolution>
{

    private static final Log LOGGER = Log.with( SearchCandidateTransformation.class );

    private final LpAssignmentSolver lpSolver;
    private final WeightedAssignmentLpProblemCreator lpProblemCreator;
    private final AssignmentSolutionCreator solutionCreator;

    /**
     * Wires the Apache-based solver to the given cancellation state, so a cancelled calculation
     * can stop a running solve. The other two collaborators use their defaults.
     */
    SearchCandidateTransformation( final CancellationState cancellationState )
    {
        this( new ApacheLpAssignmentSolver( cancellationState ),
                new WeightedAssignmentLpProblemCreator(),
                new AssignmentSolutionCreator() );
    }

    /**
     * Nothing is null-checked here; a null collaborator only fails on the first call to apply.
     */
    SearchCandidateTransformation( final LpAssignmentSolver lpSolver,
            final WeightedAssignmentLpProblemCreator lpProblemCreator,
            final AssignmentSolutionCreator solutionCreator )
    {
        this.lpSolver = lpSolver;

        this.lpProblemCreator = lpProblemCreator;
        this.solutionCreator = solutionCreator;
    }

    @Override
    public AssignmentCandidateSolution apply( final AssignmentCandidate input ) throws InterruptedException
    {
        LogUtil.debug( LOGGER, "create solution for: %s", input );
        // Absent means the candidate could not be expressed as a valid LP; no solver call is made
        // in that case.
        final Optional<ImmutableWeightedAssignmentLpProblem> lpProblem = lpProblemCreator.tryCreate( input );
        if ( lpProblem.isPresent() )
        {
            final Optional<LpSolution> solution = lpSolver.trySolve( lpProblem.get() );
            if ( solution.isPresent() )
            {
                // The input candidate is passed along with the LP result so the solution can be
                // mapped back onto that candidate.
                final AssignmentCandidateSolutionImpl assignmentSolution = solutionCreator.createInstance(
                        solution.get(),
                        input );
                LogUtil.debug( LOGGER, "created solution: %s", assignmentSolution );
                return assignmentSolution;
            }

            LogUtil.debug( LOGGER, "LP has not solution" );
            // Null rather than an exception marks a candidate whose LP is infeasible or unsolved.
            return null;
        }

        LogUtil.debug( LOGGER, "no valid LP created" );
        return null;
    }

}
