/*
 * Keeps one episode state per episode of a stream and forwards item finish and failure notices to
 * the state of the named episode. initialize groups the assigned items by their fixed episode id.
 * It then creates the states from the last episode to the first, so a fixed-scope episode can be
 * linked to the state of the episode after it. A start time is set up front where the episode's
 * own data or its predecessor's fixed end allows it. Otherwise the start is left open.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.LogUtil;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

class EpisodeStreamState implements IEpisodeStreamState {
    private static final Log LOGGER = Log.with(EpisodeStreamState.class);

    /**
     * Keyed by episode id; an unknown id yields null and the two notification methods would then
     * throw.
     */
    final Map<String, IEpisodeState> episodeStateMap;

    EpisodeStreamState(Map<String, IEpisodeState> episodeStates) {
        this.episodeStateMap = episodeStates;
    }

    @Override
    public void setFinishedItemWithId(String itemId, int end, String episodeId) {
        IEpisodeState episodeState = this.episodeStateMap.get(episodeId);
        episodeState.setFinishedNewEndTime(itemId, end);
    }

    @Override
    public void setFailForItemIdEpisodeId(String itemId, String episodeId) {
        IEpisodeState episodeState = this.episodeStateMap.get(episodeId);
        episodeState.setFailedForItemNewEndTime(itemId);
    }

    @Override
    public IEpisodeState getEpisodeState(String episodeId) {
        return this.episodeStateMap.get(episodeId);
    }

    static IEpisodeStreamState initialize(final IEpisodeStream episodeStream, final Set<IProcessingItem> assignedItems) {
        Preconditions.checkNotNull(episodeStream, "stream must not be null");
        Preconditions.checkNotNull(assignedItems, "assigned items set must not be null");
        LogUtil.debug(LOGGER, "initialize state for stream: %s", episodeStream);
        List<IEpisode> episodes = episodeStream.getEpisodes();
        Map<String, IEpisodeState> episodeStates = createStateMap(assignedItems, episodes);

        IEpisodeStreamState instance = new EpisodeStreamState(episodeStates);

        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return instance;
    }

    private static Map<String, IEpisodeState> createStateMap(Set<IProcessingItem> assignedItems,
                                                             List<IEpisode> episodes) {
        Map<String, IEpisodeState> episodeStates = Maps.newHashMap();
        Map<IEpisode, Set<IProcessingItem>> itemPartitions = partitionItems(episodes, assignedItems);
        IEpisodeState state;
        // Runs backwards so that the state of episode i + 1 already exists when a fixed-scope
        // episode i needs it.
        for (int i = episodes.size() - 1; i >= 0; i--) {
            IEpisode episode = episodes.get(i);
            if (episode.isFixedScope()) {
                // Relies on a following episode existing; for the last episode get(i + 1) would
                // throw.
                IEpisodeState successorState = episodeStates.get(episodes.get(i + 1).getId());
                state = FixedScopeEpisodeState.initialize(episode,
                        Sets.newHashSet(successorState),
                        tryCalculateStart(episode, episodes).orNull(),
                        itemPartitions.get(episode));
                episodeStates.put(episode.getId(), state);
            } else {
                state = FixedDurationEpisodeState.initialize(episode,
                        tryCalculateStart(episode, episodes).orNull(),
                        itemPartitions.get(episode));
                episodeStates.put(episode.getId(), state);
            }
        }
        return episodeStates;
    }

    private static Map<IEpisode, Set<IProcessingItem>> partitionItems(final List<IEpisode> episodes,
                                                                     Set<IProcessingItem> assignedItems) {
        final Map<String, IEpisode> idMap = RmIdentifiableUtils.createIdMap(episodes);
        return RmUtils.getPartitions(assignedItems, new Function<IProcessingItem, IEpisode>() {
            @Override
            public IEpisode apply(IProcessingItem input) {
                // Items whose fixed episode id is absent or not in this stream map to a null
                // episode.
                return idMap.get(input.getFixedEpisodeId().orNull());
            }
        });
    }

    /**
     * Works out a start only from fixed data: the episode's own fixed start, 0 for the first
     * episode, or the preceding fixed end plus the gap; otherwise absent.
     */
    private static Optional<Integer> tryCalculateStart(IEpisode episode, List<IEpisode> episodes) {
        Optional<Integer> fixedStart = episode.getFixedStartTime();
        if (fixedStart.isPresent()) {
            return fixedStart;
        } else {
            // indexOf depends on the episode's equals.
            int episodeIndex = episodes.indexOf(episode);
            if (episodeIndex == 0) {
                LOGGER.warn("no fixed start for first release - start at plan start");
                return Optional.of(0);
            } else {
                IEpisode preceding = episodes.get(episodeIndex - 1);
                Optional<Integer> precedingEnd = preceding.getFixedEndTime();
                if (!precedingEnd.isPresent()) {
                    return Optional.absent();
                }
                // With a preceding fixed end of 10 and no gap, the start is 11; with a gap of -20
                // it becomes max(0, -10) = 0.
                int startGap = episode.getStartGap().or(1);
                int calculatedStart = precedingEnd.get() + startGap;
                return Optional.of(Math.max(0, calculatedStart));
            }
        }
    }
}
