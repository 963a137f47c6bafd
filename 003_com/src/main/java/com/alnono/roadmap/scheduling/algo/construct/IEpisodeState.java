package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.google.common.base.Optional;

/**
 * Start, end and state of one release while its items are scheduled.
 */
interface IEpisodeState {
    void setFailedForItemNewEndTime(String itemId);

    void setFinishedNewEndTime(String itemId, int end);

    /**
     * Called by the preceding release once its end is known.
     */
    void predecessorHasEndTime(IEpisodeState precedingState);

    Optional<Integer> getEndTime();

    Optional<Integer> getStartTime();

    EpisodeState getState();

    IEpisode getEpisode();
}
