/*
 * Declares the backlog-side state a scheduler works against. It records per-episode results for
 * activity sets and for unstructured items, either of which may be null, and takes a fixed-slot
 * solution together with the shared IterativeSolutionState. It hands out the next item assignment
 * problem and records a scheduling exception, which yields a set of ids. It also answers queries
 * on episode start times, candidate episodes per item and split items.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;

import java.util.LinkedHashMap;
import java.util.Set;

import javax.annotation.Nullable;

public interface IBacklogState {

    void addResult(String dependeeId, String episodeId, @Nullable IActivitySetSchedule dependeeResult);

    void addResult(String dependentId, String episodeId, @Nullable IUnstructuredItemSchedule itemResult);

    void addFixedSlotItemSolutions(FixedSlotsAssignmentSolution solution,
                                   IterativeSolutionState iterativeSolutionState);

    Optional<IItemAssignmentProblem> tryGetNextProblem();

    Set<String> addSchedulingException(String id, String cause);

    Optional<Integer> getEpisodeStartTime(String episodeId);

    LinkedHashMap<IEpisode, Optional<Integer>> getPossibleEpisodesForItem(String itemId);

    boolean isSplitItem(String itemId);
}
