/*
 * Picks the first candidate episode, in map order, whose known interval holds the whole solution
 * interval, and returns its existing schedule or a new empty one. An episode's interval runs from
 * its possible start to its fixed end time or, lacking one, to the end of its current schedule.
 * Episodes with either bound unknown are skipped.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.alnono.roadmap.scheduling.data.solution.EpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Selects an episode that fully covers a time span.
 */
class CoveringEpisodeSelector {

    /**
     * episodeSchedules maps episode id to schedule, and get returns null for episodes without a
     * schedule yet, which getEpisodeInterval accepts. Example: an episode with start 5 and fixed
     * end 20 covers the solution [8, 15], so it is chosen.
     */
    Optional<IEpisodeSchedule> tryGetCoveringSchedule(IIntegerInterval solutionInterval, LinkedHashMap<IEpisode, Optional<Integer>> possibleEpisodesToStart, BiMap<String, IEpisodeSchedule> episodeSchedules) {
        for (Map.Entry<IEpisode, Optional<Integer>> episodeStartEntry : possibleEpisodesToStart.entrySet()) {
            IIntegerInterval episodeInterval = getEpisodeInterval(episodeStartEntry.getKey(),
                    episodeSchedules.get(episodeStartEntry.getKey().getId()),
                    episodeStartEntry.getValue()).orNull();
            if (episodeInterval != null && isContained(solutionInterval, episodeInterval)) {
                if (episodeSchedules.containsKey(episodeStartEntry.getKey().getId())) {
                    return Optional.of(episodeSchedules.get(episodeStartEntry.getKey().getId()));
                }

                // A fresh schedule starts at the episode's possible start, not at the solution
                // start.
                return Optional.<IEpisodeSchedule>of(EpisodeSchedule.createEmpty(episodeStartEntry.getKey(), episodeInterval.getStart()));
            }
        }
        return Optional.absent();
    }

    private Optional<IIntegerInterval> getEpisodeInterval(IEpisode episode, @Nullable IEpisodeSchedule schedule, Optional<Integer> start) {
        Optional<Integer> end = tryGetEnd(episode, schedule);

        if (!end.isPresent()) {
            return Optional.absent();
        }

        if (!start.isPresent()) {
            return Optional.absent();
        }

        return Optional.<IIntegerInterval>of(new IntegerInterval(start.get(), end.get()));
    }

    /**
     * A fixed end time wins over the schedule's end.
     */
    private Optional<Integer> tryGetEnd(IEpisode episode, @Nullable IEpisodeSchedule schedule) {
        if (episode.getFixedEndTime().isPresent()) {
            return episode.getFixedEndTime();
        }

        if (schedule == null) {
            return Optional.absent();
        }

        return Optional.of(schedule.getEnd());
    }

    /**
     * Both solution endpoints must lie in the episode interval, with membership decided by
     * IIntegerInterval.contains.
     */
    private boolean isContained(IIntegerInterval solutionInterval, IIntegerInterval episodeInterval) {
        return episodeInterval.contains(solutionInterval.getStart())
                && episodeInterval.contains(solutionInterval.getEnd());
    }
}
