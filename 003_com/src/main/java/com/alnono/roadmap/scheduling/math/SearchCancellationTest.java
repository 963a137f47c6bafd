/*
 * Decides whether a search candidate can be dropped because its limited resources can no longer
 * cover their demand. It returns true only when three conditions hold. The candidate must report
 * its limited resources as gone. It must have demands on limited resources. A feasibility problem
 * over just the limited resources' aggregated availabilities must then either fail to be built or
 * have no linear programming solution.
 */
package com.alnono.roadmap.scheduling.math;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.alnono.calculation.NoOpCalculationState;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.lp.ApacheLpAssignmentSolver;
import com.alnono.roadmap.scheduling.math.lp.WeightedAssignmentLpProblem;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.roadmap.scheduling.math.search.WeightedAssignmentLpProblemCreator;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

class SearchCancellationTest
{
    private final WeightedAssignmentLpProblemCreator weightedAssignmentLpProblemCreator;

    SearchCancellationTest( WeightedAssignmentLpProblemCreator weightedAssignmentLpProblemCreator )
    {
        this.weightedAssignmentLpProblemCreator = weightedAssignmentLpProblemCreator;
    }

    SearchCancellationTest()
    {
        this( new WeightedAssignmentLpProblemCreator() );
    }

    public boolean isToCancel( final AssignmentCandidate candidate ) throws InterruptedException
    {
        // Candidates that still hold limited resources are kept, as are those with no demand on
        // limited resources.
        if ( !candidate.areLimitedResourcesGone() ) {
            return false;
        }

        Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> limitedDemands = candidate.getDemandsOfLimitedResources();
        if ( !limitedDemands.isPresent() ) {
            return false;
        }

        // Keeps only the aggregated availabilities of resources in the candidate's limited set, so
        // demands are tested against those alone.
        PositivePrimitivesMap<AssignmentResource> limitedAvailabilities = RmCollectionUtils
                .filterKeys( candidate.getAggregatedAvailabilities(),
                        new Predicate<AssignmentResource>()
                        {
                            @Override
                            public boolean apply( AssignmentResource input )
                            {
                                return candidate.getLimitedAvailableResources().contains( input );
                            }
                        } );

        Optional<WeightedAssignmentLpProblem> problem =
                weightedAssignmentLpProblemCreator.createFeasibilityProblem( limitedAvailabilities, limitedDemands.get() );
        // An absent feasibility problem counts as infeasible and cancels the candidate.
        if ( !problem.isPresent() ) {
            return true;
        }

        // A new solver with a no-op calculation state is built on each call.
        ApacheLpAssignmentSolver solver = new ApacheLpAssignmentSolver( new NoOpCalculationState() );
        // The candidate is cancelled when the solver finds no solution for the limited demands.
        return !solver.trySolve( problem.get() ).isPresent();
    }
}
