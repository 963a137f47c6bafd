/*
 * Tracks one fixed-duration episode: its start time, which may be unknown at first, the strictly
 * assigned item ids still open, and its state. The state starts as NotStarted without a start,
 * Strictly while assigned items remain, and Optionals otherwise. predecessorHasEndTime fills in a
 * missing start from the preceding episode and recomputes the state. Each finished or failed item
 * is removed from the open set, and the state moves to Optionals once that set is empty. The end
 * time always comes from the episode's fixed end.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.LogUtil;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Set;

import javax.annotation.Nullable;

class FixedDurationEpisodeState implements IEpisodeState {
    private static final Log LOGGER = Log.with(FixedDurationEpisodeState.class);


    /**
     * Null until known, either from initialization or from predecessorHasEndTime.
     */
    private Integer startTime;

    /**
     * Shrinks as items finish or fail, and is never refilled.
     */
    private Set<String> openStrictlyAssigned;

    private EpisodeState episodeState;

    private final IEpisode episode;

    FixedDurationEpisodeState(Integer startTime, Set<String> openStrictlyAssigned, IEpisode episode,
            EpisodeState initialState) {
        this.startTime = startTime;
        this.openStrictlyAssigned = openStrictlyAssigned;
        this.episodeState = initialState;
        this.episode = episode;
    }

    @Override
    public void setFailedForItemNewEndTime(String itemId) {
        LogUtil.debug(LOGGER, "finished item %s as failed", itemId);
        this.stateTransition(itemId);
    }

    @Override
    public void setFinishedNewEndTime(String itemId, int end) {
        LogUtil.debug(LOGGER, "finished item %s with end time: %d", itemId, end);
        // The end time is only logged; finishing and failing affect the state the same way.
        this.stateTransition(itemId);
    }

    @Override
    public Optional<Integer> getEndTime() {
        return this.episode.getFixedEndTime();
    }

    @Override
    public Optional<Integer> getStartTime() {
        return Optional.fromNullable(startTime);
    }

    @Override
    public EpisodeState getState() {
        return this.episodeState;
    }

    @Override
    public IEpisode getEpisode() {
        return this.episode;
    }

    @Override
    public void predecessorHasEndTime(IEpisodeState precedingState) {
        // A start already known is kept, but the state is recomputed either way.
        if (startTime == null) {
            this.startTime = calculateStart(precedingState);
            LogUtil.debug(LOGGER, "set start time of %s to %d", this.episode.getId(), this.startTime);
        }
        this.episodeState = getState(startTime, !openStrictlyAssigned.isEmpty());
        LogUtil.debug(LOGGER, "set state of %s to %s", this.episode.getId(), this.episodeState);
    }

    private void stateTransition(String itemId) {
        this.openStrictlyAssigned.remove(itemId);
        // Switches to Optionals even while the start is still unknown; a later
        // predecessorHasEndTime recomputes the state from the remaining items.
        if (this.openStrictlyAssigned.isEmpty()) {
            this.episodeState = EpisodeState.Optionals;
            LogUtil.debug(LOGGER, "set state of %s to %s", this.episode.getId(), this.episodeState);
        }
    }

    private int calculateStart(IEpisodeState precedingState) {
        // An empty predecessor hands on its start (start 5, no gap gives 5); otherwise the episode
        // starts after its end (end 9, no gap gives 10). Both need the matching time present, or
        // get() throws.
        if (precedingState.getState().equals(EpisodeState.Empty)) {
            return Math.max(0,
                    precedingState.getStartTime().get() + this.episode.getStartGap().or(0));
        } else {
            return Math.max(0,
                    precedingState.getEndTime().get() + this.episode.getStartGap().or(1));
        }

    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("episode", this.episode.getId())
                .add("startTime", startTime)
                .add("openStrictlyAssigned", openStrictlyAssigned)
                .add("episodeState", episodeState)
                .toString();
    }

    public static IEpisodeState initialize(final IEpisode episode, @Nullable final Integer start,
            @Nullable Set<IProcessingItem> assignedItems) {
        Preconditions.checkNotNull(episode, "episode must not be null");
        LogUtil.debug(LOGGER, "create instance for episode: %s", episode);
        Set<String> items = RmIdentifiableUtils.getIds(assignedItems);
        EpisodeState initialState = getState(start, !items.isEmpty());
        FixedDurationEpisodeState instance = new FixedDurationEpisodeState(start, items, episode, initialState);
        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return instance;
    }

    /**
     * For example, start 4 with items assigned gives Strictly, start 4 with none gives Optionals,
     * and a null start always gives NotStarted.
     */
    private static EpisodeState getState(@Nullable final Integer start, boolean itemsAssigned) {
        if (start == null) {
            return EpisodeState.NotStarted;
        } else if (itemsAssigned) {
            return EpisodeState.Strictly;
        } else {
            return EpisodeState.Optionals;
        }
    }
}
