package com.alnono.roadmap.scheduling.data.time;

import com.google.common.base.Optional;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * timeplan contains only fixed incident dates
 * used interface from the outside world
 *
 */
@Immutable
public interface ITimePlan {

    Set<IEpisodeStream> getEpisodeStreams();

    /**
     * Absent when no stream of this plan contains the episode.
     */
    Optional<IEpisodeStream> getStreamForEpisode(String episodeId);

    IEpisodeStream getEpisodeStream(String streamId);

    /**
     * The id is expected to exist. Use tryGetEpisode when it may not.
     */
    IEpisode getEpisode(String episodeId);

    /**
     * @return true if {@code episodeId1} is strictly before {@code episodeId2} - return false if
     * <ul>
     * <li>episodes are equal</li>
     * <li>episodeId1 is after episodeId2</li>
     * <li>episodes refer to different streams</li>
     * </ul>
     */
    boolean isEpisodeStrictlyBefore(String episodeId1, String episodeId2);

    /**
     * Absent instead of throwing when the id belongs to no stream.
     */
    Optional<IEpisode> tryGetEpisode(String episodeId);

    /**
     * Union of the episodes of all streams in this plan.
     */
    Set<IEpisode> getEpisodes();
}
