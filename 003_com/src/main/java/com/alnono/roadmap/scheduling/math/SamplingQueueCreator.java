/*
 * Builds the first priority queue of search states by drawing resource combinations, seeded with
 * the cheapest one. Each combination is a list holding, per stage task in order, a set of at most
 * that task's maximum number of resources. Duplicate combinations collapse in a hash set before
 * any state is made, and each distinct combination becomes one state starting at the problem
 * interval's start.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.algo.construct.actset.act.StageTaskProblem;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.search.SearchState;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;

/**
 * Seeds the search with a sample of resource choices when there are too many to try them all. The cheapest
 * resources per task always make up the first sample; the others are drawn with a fixed seed, so runs repeat.
 */
class SamplingQueueCreator {
    private static final long SEED = 4711L;

    PriorityQueue<SearchState<AssignmentCandidate>> createPriorityQueue(BoundAssignmentProblem problem,
            int sampleCount) throws InterruptedException {
        // PriorityQueue rejects an initial capacity below 1, so a sample count of 0 still gets
        // capacity 1.
        PriorityQueue<SearchState<AssignmentCandidate>> queue = new PriorityQueue<SearchState<AssignmentCandidate>>(
                Math.max(1, sampleCount), new SearchStateComparator());
        Random random = new Random(SEED);
        Set<List<Set<AssignmentResource>>> drawn = Sets.newHashSet();
        drawn.add(createCheapest(problem));
        // Stops at sampleCount distinct combinations or after 2*sampleCount-1 draws, whichever
        // comes first, so repeated draws cannot loop forever; e.g. sampleCount 3 allows draws 1 to
        // 5, while 0 or 1 queues only the cheapest combination.
        for (int i = 1; i < sampleCount * 2 && drawn.size() < sampleCount; i++) {
            List<Set<AssignmentResource>> combination = Lists.newArrayList();
            for (StageTaskProblem taskProblem : problem.getStageTaskProblems()) {
                // Sorting first gives the shuffle the same starting order whatever the selection's
                // iteration order, which keeps the seeded draw repeatable.
                List<AssignmentResource> resources = RmSortableUtils.sort(taskProblem.getSkilledResourceSelection());
                Collections.shuffle(resources, random);
                combination.add(Sets.newHashSet(resources.subList(0, Math.min(taskProblem.getMaxResources(),
                        resources.size()))));
            }
            drawn.add(combination);
        }
        for (List<Set<AssignmentResource>> combination : drawn) {
            queue.add(AssignmentSearchState.create(combination, problem, problem.getTimeInterval().getStart()));
        }
        return queue;
    }

    private static List<Set<AssignmentResource>> createCheapest(final BoundAssignmentProblem problem) {
        List<Set<AssignmentResource>> combination = Lists.newArrayList();
        for (StageTaskProblem taskProblem : problem.getStageTaskProblems()) {
            List<AssignmentResource> resources = RmSortableUtils.sort(taskProblem.getSkilledResourceSelection());
            // Collections.sort is stable, so resources of equal cost keep the order from
            // RmSortableUtils.sort.
            Collections.sort(resources, new java.util.Comparator<AssignmentResource>() {
                @Override
                public int compare(AssignmentResource o1, AssignmentResource o2) {
                    return Float.compare(problem.getResourceCosts().get(o1), problem.getResourceCosts().get(o2));
                }
            });
            combination.add(Sets.newHashSet(resources.subList(0, Math.min(taskProblem.getMaxResources(),
                    resources.size()))));
        }
        return combination;
    }
}
