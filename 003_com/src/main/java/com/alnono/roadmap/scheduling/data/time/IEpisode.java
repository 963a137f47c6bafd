package com.alnono.roadmap.scheduling.data.time;

import com.google.common.base.Optional;
import com.alnono.util.IIdentifiable;

/**
 * contains abstract planning information that may be used to plan a concrete timeplan
 *
 */
public interface IEpisode extends IIdentifiable {
    /**
     * end time is fixed
     *
     * !fixedScope
     */
    Optional<Integer> getFixedEndTime();

    /**
     * Absent when the start follows from the start gap after the previous episode. The first
     * episode of an EpisodeStream always has one.
     */
    Optional<Integer> getFixedStartTime();

    /**
     * start gap to previous episode in same stream<br>
     * only relevant if start is not fixed
     */
    Optional<Integer> getStartGap();

    /**
     * for visual insight
     */
    Optional<String> getTitle();

    /**
     * amount of resources cannot be increased, or is equal to prior incident if no predecessor exists
     *
     * @return fixed scope
     */
    boolean isFixedScope();

    /**
     * id of the stream of this {@link Episode}
     */
    String getStreamId();

    /**
     * combined with a later release
     */
    boolean isLaterRelease();

    /**
     * In Episode, true when the end is fixed and the start is either fixed or has no gap.
     */
    boolean hasDefinedTimeSpan();
}
