package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.alnono.roadmap.scheduling.algo.construct.IBacklogState;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import java.util.LinkedHashSet;

/**
 * Puts the schedules of the items fixed to sprints into the release schedules.
 */
public interface FixedSprintSolutionTransformer {
    LinkedHashSet<IEpisodeSchedule> addFixedSlotResults(FixedSlotsAssignmentSolution solution,
            LinkedHashSet<IEpisodeSchedule> episodeSchedules, IBacklogState backlogState);
}
