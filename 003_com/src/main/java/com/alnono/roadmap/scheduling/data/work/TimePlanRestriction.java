package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.google.common.base.Optional;
import java.util.List;

/**
 * Restricts the episodes (releases) of one stream in which an item may be scheduled.
 */
public interface TimePlanRestriction {
    String getStreamId();

    /**
     * True if the item must be done in one of {@link #getPossibleEpisodes()} (a release was fixed).
     */
    boolean isStrictlyAssigned();

    List<IEpisode> getPossibleEpisodes();

    Optional<IEpisode> getFixedEpisode();

    Optional<String> getFixedEpisodeId();
}
