/*
 * Seeds a priority queue with one search state for each combination of resource choices across the
 * stage task problems, all at the start of the problem's time interval. For each stage task
 * problem it lists every subset of its skilled resources whose size is the smaller of its max
 * resources and its skilled resource count. An index matrix from MathUtil then picks one subset
 * per problem for each overall combination. The queue orders states with SearchStateComparator.
 */
package com.alnono.roadmap.scheduling.math;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.actset.act.StageTaskProblem;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.util.search.SearchState;

import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import org.uncommons.maths.combinatorics.CombinationGenerator;

class LevelWiseExhaustingQueueCreator
{
    static PriorityQueue<SearchState<AssignmentCandidate>> initializeQueue(BoundAssignmentProblem problem) throws InterruptedException
    {
        List<List<Set<AssignmentResource>>> problemsCombinations = generateAllCombinationsForAllSubTaskProblems( problem.getStageTaskProblems() );
        // Each row is one overall combination, and entry j indexes into the subset list of stage
        // task problem j.
        int[][] allCombinationsAsIndexMatrix = MathUtil.generateAllCombinationsAsMatrix( problemsCombinations );

        PriorityQueue<SearchState<AssignmentCandidate>> queue = new PriorityQueue<SearchState<AssignmentCandidate>>(
                allCombinationsAsIndexMatrix.length,
                new SearchStateComparator() );
        // The loop runs up to the problem's combinatorial count, not the matrix length, so that
        // count must not exceed the number of matrix rows.
        for (int solutionIndex = 0; solutionIndex < problem.getCombinatorialCount(); solutionIndex++) {
            List<Set<AssignmentResource>> combination = Lists.newArrayListWithCapacity( problem.getStageTaskProblems().size() );
            for (int subTaskAssignmentIndex = 0; subTaskAssignmentIndex < allCombinationsAsIndexMatrix[solutionIndex].length; subTaskAssignmentIndex++) {
                combination.add( problemsCombinations.get( subTaskAssignmentIndex ).get( allCombinationsAsIndexMatrix[solutionIndex][subTaskAssignmentIndex] ) );
            }
            queue.add( AssignmentSearchState.create( combination, problem, problem.getTimeInterval().getStart() ) );
        }

        return queue;
    }

    private static List<List<Set<AssignmentResource>>> generateAllCombinationsForAllSubTaskProblems(
            List<StageTaskProblem> stageTaskProblems )
    {
        List<CombinationGenerator<AssignmentResource>> combinators = createCombinators( stageTaskProblems );
        List<List<Set<AssignmentResource>>> problemsCombinations = Lists.newArrayListWithCapacity( combinators.size() );
        for ( CombinationGenerator<AssignmentResource> combinator : combinators ) {
            List<Set<AssignmentResource>> problemCombinations = Lists.newArrayList();
            while ( combinator.hasMore() ) {
                // Each generated combination is copied into a set, so the order of resources
                // within a choice is dropped.
                problemCombinations.add( Sets.newHashSet( combinator.nextCombinationAsList() ) );
            }
            problemsCombinations.add( problemCombinations );
        }

        return problemsCombinations;
    }

    private static List<CombinationGenerator<AssignmentResource>> createCombinators( List<StageTaskProblem> stageTaskProblems )
    {
        List<CombinationGenerator<AssignmentResource>> combinators = Lists.newArrayListWithCapacity( stageTaskProblems.size() );
        for ( StageTaskProblem problem : stageTaskProblems ) {
            combinators.add( createCombinator( problem ) );
        }

        return combinators;
    }

    private static CombinationGenerator<AssignmentResource> createCombinator( StageTaskProblem problem )
    {
        // The subset size is capped by the skilled resource count; for example, max 3 with 2
        // skilled resources yields the single 2-element subset, while max 2 with 4 skilled
        // resources yields 6 subsets.
        return new CombinationGenerator<AssignmentResource>( problem.getSkilledResourceSelection(), Math.min( problem.getMaxResources(), problem.getSkilledResourceSelection().size() ) );
    }

}
