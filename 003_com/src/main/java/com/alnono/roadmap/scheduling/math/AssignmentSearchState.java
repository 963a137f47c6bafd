/*
 * Wraps one assignment candidate as an immutable search state, together with its cost and the
 * bound problem it belongs to. New states come from the static create method and from two
 * transitions, add time and next time. Each of these builds a fresh candidate and recomputes its
 * cost. The cost is the candidate's latest time times a large penalty, plus the sum of its
 * resource costs, so one unit of latest time weighs as much as 10000 units of resource cost.
 */
package com.alnono.roadmap.scheduling.math;

import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.roadmap.scheduling.math.search.SubAssignmentCandidate;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.alnono.util.search.SearchState;

import java.util.List;
import java.util.Set;

public class AssignmentSearchState implements SearchState<AssignmentCandidate>
{
    /**
     * The weight of one time unit in the cost; for example, latest time 3 with resource costs
     * summing to 250 gives 3 * 10000 + 250 = 30250.
     */
    private static final int TIME_PENALTY_FACTOR = 10000;

    /**
     * A single factory instance is shared by all states and used only by createAddTime.
     */
    private static final AssignmentCandidateFactory CANDIDATE_FACTORY = new AssignmentCandidateFactory();

    private final AssignmentCandidate candidate;
    private final float cost;
    private final BoundAssignmentProblem problem;

    private AssignmentSearchState( AssignmentCandidate candidate, float cost, BoundAssignmentProblem problem )
    {
        this.candidate = candidate;
        this.cost = cost;
        this.problem = problem;
    }

    @Override
    public AssignmentCandidate getCandidate()
    {
        return candidate;
    }

    @Override
    public float getCost()
    {
        return cost;
    }

    @Override
    public SearchState<AssignmentCandidate> createAddTime() throws InterruptedException
    {
        AssignmentCandidate nextCandidate = CANDIDATE_FACTORY.createAddTime( candidate, problem );
        return new AssignmentSearchState( nextCandidate, calculateAssignmentCost( nextCandidate ), problem );
    }

    @Override
    public SearchState<AssignmentCandidate> createNextTime() throws InterruptedException
    {
        // Starts one slot after the candidate's last time index, so indices [4, 5] give 6; an
        // empty index list throws IndexOutOfBoundsException here.
        int nextTime = candidate.getTimeIndices().get( candidate.getTimeIndices().size() - 1 ) + 1;
        // The new candidate holds only the new index and keeps the sub-assignments, resource costs
        // and sort key, but its availabilities are read afresh for the new slot.
        AssignmentCandidate newCandidate = new ImmutableAssignmentCandidate(
                candidate.getSubAssignmentCandidates(),
                Lists.newArrayList( nextTime ),
                candidate.getResourceCosts(),
                calculateAvailabilities( nextTime ),
                candidate.getSortKey(),
                problem.isSyncStart(),
                problem.getOverallDemand() );

        return new AssignmentSearchState( newCandidate, calculateAssignmentCost( newCandidate ), problem );
    }

    private PositivePrimitivesMap<AssignmentResource> calculateAvailabilities( int nextTime )
    {
        MutablePositivePrimitivesMap<AssignmentResource> availabilities = RmCollectionUtils.newMutablePositiveMap();
        // Only resources that already appear in the candidate's resource costs get an availability
        // entry, each taken from its unassigned work in the given slot.
        for ( AssignmentResource resource : candidate.getResourceCosts().keySet() ) {
            availabilities.add( resource, resource.getUnassignedWorkInWorkSlot( nextTime ) );
        }

        return availabilities;
    }

    /**
     * Builds the first state at the given time index; the combinations must be in the same order
     * as problem.getStageTaskProblems(), one set per stage task problem.
     */
    public static AssignmentSearchState create(
            List<Set<AssignmentResource>> combinations,
            BoundAssignmentProblem problem,
            int timeIndex )
            throws InterruptedException
    {
        List<SubAssignmentCandidate> subAssignmentCandidates = createSubAssignmentCandidates( combinations, problem );
        AssignmentCandidate candidate = AssignmentCandidateFactory.createInstance( subAssignmentCandidates, timeIndex, problem );
        return new AssignmentSearchState( candidate, calculateAssignmentCost( candidate ), problem );
    }

    private static float calculateAssignmentCost( AssignmentCandidate solutionCandidate )
    {
        return solutionCandidate.getLatestTime() * TIME_PENALTY_FACTOR + solutionCandidate.getResourceCosts().getValueSum();
    }

    private static List<SubAssignmentCandidate> createSubAssignmentCandidates(
            List<Set<AssignmentResource>> combinations, BoundAssignmentProblem problem )
    {
        List<SubAssignmentCandidate> subCandidates = Lists.newArrayListWithCapacity( combinations.size() );
        for ( int i = 0; i < combinations.size(); i++ ) {
            // Set i is paired with stage task problem i, so a combinations list longer than the
            // problem list throws IndexOutOfBoundsException.
            subCandidates.add( new DefaultSubAssignmentCandidate( combinations.get( i ), problem.getStageTaskProblems().get( i ) ) );
        }

        return subCandidates;
    }

}
