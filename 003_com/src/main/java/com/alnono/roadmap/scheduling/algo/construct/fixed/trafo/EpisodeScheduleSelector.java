/*
 * Chooses the episode schedule for a solution interval in three tiers. First comes an episode that
 * already covers the interval, then the episode whose possible start lies the smallest positive
 * distance after the solution start, and finally the last candidate episode in map order. Each
 * tier returns the episode's existing schedule from episodeSchedules when it has one, otherwise a
 * new empty schedule.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.solution.EpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.function.IIntegerInterval;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Determines the episode schedule a solution interval is to be added to.
 */
class EpisodeScheduleSelector {
    private final CoveringEpisodeSelector coveringEpisodeSelector;
    private final MinEpisodeStartShiftSelector minEpisodeStartShiftSelector;

    /**
     * This package-level constructor lets callers supply the two selectors, while the public one
     * wires default instances.
     */
    EpisodeScheduleSelector(CoveringEpisodeSelector coveringEpisodeSelector, MinEpisodeStartShiftSelector minEpisodeStartShiftSelector) {
        this.coveringEpisodeSelector = coveringEpisodeSelector;
        this.minEpisodeStartShiftSelector = minEpisodeStartShiftSelector;
    }

    public EpisodeScheduleSelector() {
        this(new CoveringEpisodeSelector(), new MinEpisodeStartShiftSelector());
    }

    /**
     * possibleEpisodes must be non-empty for the fallback, which reads its last key in insertion
     * order.
     */
    IEpisodeSchedule getScheduleToAdd(IIntegerInterval solutionInterval, LinkedHashMap<IEpisode, Optional<Integer>> possibleEpisodes, BiMap<String, IEpisodeSchedule> episodeSchedules) {
        Optional<IEpisodeSchedule> coveringSchedule = this.coveringEpisodeSelector.tryGetCoveringSchedule(solutionInterval, possibleEpisodes, episodeSchedules);
        if (coveringSchedule.isPresent()) {
            return coveringSchedule.get();
        }

        Optional<IEpisodeSchedule> minShiftSchedule = this.minEpisodeStartShiftSelector.tryGetMinShiftSchedule(solutionInterval, possibleEpisodes, episodeSchedules);
        if (minShiftSchedule.isPresent()) {
            return minShiftSchedule.get();
        }

        return getLatestPossibleEpisode(Lists.newArrayList(possibleEpisodes.keySet()), episodeSchedules, solutionInterval);
    }

    /**
     * Example: with candidates E1, E2 and E3 and no covering or later-starting episode, E3 is
     * chosen. If E3 has no schedule yet, an empty one is created starting at the solution start.
     */
    private IEpisodeSchedule getLatestPossibleEpisode(List<IEpisode> possibleEpisodes, BiMap<String, IEpisodeSchedule> episodeSchedules, IIntegerInterval solution) {
        IEpisodeSchedule laterSchedule = episodeSchedules.get(possibleEpisodes.get(possibleEpisodes.size() - 1).getId());
        if (laterSchedule == null) {
            return EpisodeSchedule.createEmpty(possibleEpisodes.get(possibleEpisodes.size() - 1), solution.getStart());
        }

        return laterSchedule;
    }
}
