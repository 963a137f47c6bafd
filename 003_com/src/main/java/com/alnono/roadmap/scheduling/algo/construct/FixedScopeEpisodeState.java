/*
 * Tracks one episode while items are scheduled: its start and end times, which strictly assigned
 * items are still open, and a state of NotStarted, Empty, Strictly or Optionals. initialize works
 * out the first state from the start time and the assigned items. If the episode is already empty,
 * it passes its end on to every successor at once. After that, each finished or failed item goes
 * through stateTransition. Once no strict item is open, the episode settles and calls
 * predecessorHasEndTime on its successors, which may fix their start and cascade down the chain.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.LogUtil;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;

import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * The state for a solution episode
 */

@NotThreadSafe
class FixedScopeEpisodeState implements IEpisodeState {

    private static final Log LOGGER = Log.with(FixedScopeEpisodeState.class);

    private Integer endTime = null;

    private Integer startTime;

    /**
     * Ids of assigned items that have not yet reported finished or failed; the episode settles
     * once this set becomes empty.
     */
    private Set<String> openStrictlyAssigned;

    private EpisodeState episodeState;

    private final Set<IEpisodeState> dependentEpisodeStates;

    /**
     * Ids of items that finished with an end time; when the open set empties, an empty set here
     * gives Empty and a non-empty one gives Optionals.
     */
    private final Set<String> successfullItems = Sets.newHashSet();

    private final IEpisode episode;

    /**
     * The open-item set is stored as given, not copied, and stateTransition shrinks it in place,
     * so the caller hands it over.
     */
    FixedScopeEpisodeState(@Nullable Integer startTime, @Nullable Integer endTime, Set<String> openStrictlyAssigned,
            EpisodeState episodeState, Set<IEpisodeState> dependentEpisodeStates, IEpisode episode) {

        this.startTime = startTime;
        this.endTime = endTime;
        this.openStrictlyAssigned = openStrictlyAssigned;
        this.episodeState = episodeState;
        this.dependentEpisodeStates = dependentEpisodeStates;
        this.episode = episode;
    }

    @Override
    public void setFailedForItemNewEndTime(String itemId) {
        // A failed item only leaves the open set; it neither moves the end time nor counts as
        // successful.
        LogUtil.debug(LOGGER, "finished item %s as failed", itemId);

        stateTransition(itemId);
    }

    @Override
    public void setFinishedNewEndTime(String itemId, int end) {
        LogUtil.debug(LOGGER, "finished item %s with end time: %d", itemId, end);
        // Folds the reported end into the stored end time, which is null until an item finishes
        // unless the episode started out Empty.
        endTime = RmUtils.getOptionalMax(end, Optional.fromNullable(endTime));
        successfullItems.add(itemId);
        stateTransition(itemId);
    }

    @Override
    public void predecessorHasEndTime(IEpisodeState precedingState) {
        LogUtil.debug(LOGGER, "preceding episode for %s ended with state %s", episode.getId(), precedingState);

        // Only the first predecessor to report fixes the start; later notifications leave it
        // unchanged.
        if (startTime == null) {
            startTime = calculateStart(precedingState);
            LogUtil.debug(LOGGER, "set start time: %d", startTime);
        }

        // An episode whose items already finished keeps its state and end time.
        if (episodeState.equals(EpisodeState.Optionals)) {
            return;
        }

        // The start is now known, so this yields Empty or Strictly, depending on whether strict
        // items remain open.
        episodeState = getState(startTime, openStrictlyAssigned.isEmpty());

        // An episode with no open strict items ends where it starts and passes its end on at once,
        // which may recurse through a chain of empty episodes.
        if (episodeState.equals(EpisodeState.Empty)) {
            endTime = startTime;
            LogUtil.debug(LOGGER, "set end time: %d", endTime);
            for (IEpisodeState nextEpisodeState : dependentEpisodeStates) {
                nextEpisodeState.predecessorHasEndTime(this);
            }
        }
    }

    /**
     * After an Empty predecessor, the start is the predecessor's start plus the gap (default 0);
     * otherwise it is the predecessor's end plus the gap (default 1). For example, end 5 with no
     * gap gives 6, an Empty predecessor starting at 3 gives 3, and a gap of -10 after end 5 is
     * clamped to 0.
     */
    private int calculateStart(IEpisodeState precedingState) {
        if (precedingState.getState().equals(EpisodeState.Empty)) {
            return Math.max(0, precedingState.getStartTime().get() + episode.getStartGap().or(0));
        } else {
            return Math.max(0, precedingState.getEndTime().get() + episode.getStartGap().or(1));
        }
    }

    @Override
    public Optional<Integer> getEndTime() {
        return Optional.fromNullable(endTime);
    }

    @Override
    public Optional<Integer> getStartTime() {
        return Optional.fromNullable(startTime);
    }

    @Override
    public EpisodeState getState() {
        return episodeState;
    }

    @Override
    public IEpisode getEpisode() {
        return episode;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("episode", episode.getId()).add("endTime", endTime)
                .add("startTime", startTime).add("openStrictlyAssigned", Iterables.toString(openStrictlyAssigned))
                .add("episodeState", episodeState).add("dependentEpisodeStates", dependentEpisodeStates)
                .add("successfullItems", successfullItems).toString();
    }

    /**
     * Runs after each item outcome. When the last open strict id is removed, the state becomes
     * Empty with end equal to start if nothing succeeded, or Optionals keeping the collected end
     * time, and then every successor is notified.
     */
    private void stateTransition(String itemId) {
        openStrictlyAssigned.remove(itemId);

        if (openStrictlyAssigned.isEmpty()) {
            if (successfullItems.isEmpty()) {
                LogUtil.debug(LOGGER, "set episode state to Empty for episode: %s", episode.getId());
                episodeState = EpisodeState.Empty;
                endTime = startTime;
            } else {
                LogUtil.debug(LOGGER, "set episode state to Optionals for episode: %s", episode.getId());
                episodeState = EpisodeState.Optionals;
            }

            for (IEpisodeState nextEpisodeState : dependentEpisodeStates) {
                nextEpisodeState.predecessorHasEndTime(this);
            }
        }
    }

    /**
     * A null successor set becomes an empty set. A null start time gives NotStarted; otherwise no
     * assigned ids gives Empty and some give Strictly.
     */
    public static IEpisodeState initialize(IEpisode episode,
            @Nullable Set<IEpisodeState> successorStates, @Nullable Integer startTime,
            @Nullable Set<IProcessingItem> assigned) {

        Preconditions.checkNotNull(episode, "episode must not be null");
        LogUtil.debug(LOGGER, "create instance for episode: %s", episode);

        if (successorStates == null) { //allow null by converting to empty set
            successorStates = Sets.newHashSet();
        }

        final Set<String> openStrict = RmIdentifiableUtils.getIds(assigned);
        final EpisodeState state = getState(startTime, openStrict.isEmpty());
        Integer end = null;

        if (state.equals(EpisodeState.Empty)) {
            end = startTime;
        }

        final FixedScopeEpisodeState instance = new FixedScopeEpisodeState(startTime, end, openStrict, state,
                successorStates, episode);

        // we have to actively notify each of our successors if we're already done
        if (state.equals(EpisodeState.Empty) && end != null) {
            for (IEpisodeState successorState : successorStates) {
                successorState.predecessorHasEndTime(instance);
            }
        }

        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return instance;
    }

    private static EpisodeState getState(@Nullable Integer startTime, boolean empty) {

        if (startTime == null) {
            return EpisodeState.NotStarted;
        } else if (empty) {
            return EpisodeState.Empty;
        } else {
            return EpisodeState.Strictly;
        }
    }

}
