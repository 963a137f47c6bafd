package com.alnono.roadmap.scheduling.data.time;

import com.alnono.util.IIdentifiable;

import java.util.List;
import java.util.Set;

/**
 * contains abstract planning information that may be used to plan a concrete timeplan
 *
 */
public interface IEpisodeStream extends IIdentifiable {

    /**
     * @return all episodes of this stream. the first one always has the fixed start time
     */
    List<IEpisode> getEpisodes();

    /**
     * In EpisodeStream, an id not in this stream throws instead of returning null.
     */
    IEpisode getEpisode(String episodeId);

    /**
     * @return true if {@code episodeId1} is strictly before {@code episodeId2} - return false if
     * <ul>
     * <li>episodes are equal</li>
     * <li>episodeId1 is after episodeId2</li>
     * </ul>
     */
    boolean isEpisodeStrictlyBefore(String episodeId1, String episodeId2);

    /**
     * The last episode in list order. EpisodeStream lists are never empty, so there is always one.
     */
    IEpisode getLatestEpisode();

    /**
     * @deprecated check implementations for this
     */
    @Deprecated
    Set<String> getAssignableGroupIds();
}
