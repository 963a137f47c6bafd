/*
 * Picks the candidate episode whose possible start is closest after the solution start, and
 * returns its schedule or a new empty one when such an episode exists.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.alnono.roadmap.scheduling.data.solution.EpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.function.IIntegerInterval;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the episode whose possible start lies the smallest positive distance after the solution start.
 */
class MinEpisodeStartShiftSelector {

    /**
     * Episodes with no known start, or starting at or before the solution start, are ignored, and
     * ties keep the earlier entry because the comparison is strict. Example: a solution start of
     * 10 with starts 12, 15 and 8 gives differences 2, 5 and -2, so the episode starting at 12
     * wins.
     */
    Optional<IEpisodeSchedule> tryGetMinShiftSchedule(IIntegerInterval solutionInterval, LinkedHashMap<IEpisode, Optional<Integer>> possibleEpisodesToStart, BiMap<String, IEpisodeSchedule> episodeSchedules) {

        IEpisode minEarliestStartShiftEpisode = null;
        int minEarliestStartShift = Integer.MAX_VALUE;
        for (Map.Entry<IEpisode, Optional<Integer>> entry : possibleEpisodesToStart.entrySet()) {
            if (!entry.getValue().isPresent()) {
                continue;
            }

            int diff = entry.getValue().get() - solutionInterval.getStart();
            if (diff > 0 && diff < minEarliestStartShift) {
                minEarliestStartShift = diff;
                minEarliestStartShiftEpisode = entry.getKey();
            }
        }

        if (minEarliestStartShiftEpisode != null) {
            if (episodeSchedules.containsKey(minEarliestStartShiftEpisode.getId())) {
                return Optional.of(episodeSchedules.get(minEarliestStartShiftEpisode.getId()));
            }

            // The new empty schedule starts at the solution start, not at the episode's possible
            // start.
            return Optional.<IEpisodeSchedule>of(EpisodeSchedule.createEmpty(minEarliestStartShiftEpisode, solutionInterval.getStart()));
        }
        return Optional.absent();
    }
}
