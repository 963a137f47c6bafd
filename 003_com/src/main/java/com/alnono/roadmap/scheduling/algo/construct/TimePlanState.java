/*
 * Routes release-state calls for an episode to the state object of the stream that contains that
 * episode. initialize builds one stream state per stream of the time plan, seeded with the items
 * fixed to an episode of that stream. It then maps every episode id of the stream to that same
 * shared object, so all episodes of a stream read and update one state.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.Map;
import java.util.Set;

/**
 * The release states of all streams; calls are passed to the stream that holds the release.
 */
class TimePlanState implements ITemporalDependencyState {
    private final Map<String, IEpisodeStreamState> episodeToStreamState;

    TimePlanState(Map<String, IEpisodeStreamState> episodeToStreamState) {
        this.episodeToStreamState = episodeToStreamState;
    }

    @Override
    public void setFinishedItemWithId(String itemId, int end, String episodeId) {
        // An episode id that is not in the map yields null here and a NullPointerException on the
        // call; the other two methods behave the same way.
        episodeToStreamState.get(episodeId).setFinishedItemWithId(itemId, end, episodeId);
    }

    @Override
    public void setFailForItemIdEpisodeId(String itemId, String episodeId) {
        episodeToStreamState.get(episodeId).setFailForItemIdEpisodeId(itemId, episodeId);
    }

    @Override
    public IEpisodeState getEpisodeState(String episodeId) {
        return episodeToStreamState.get(episodeId).getEpisodeState(episodeId);
    }

    /**
     * Items fixed to a release of a stream are the strictly assigned items of that stream's release states.
     */
    static ITemporalDependencyState initialize(ITimePlan timePlan, Set<IProcessingItem> items) {
        Map<String, IEpisodeStreamState> episodeToStreamState = Maps.newHashMap();
        for (IEpisodeStream stream : timePlan.getEpisodeStreams()) {
            Set<IProcessingItem> assigned = Sets.newHashSet();
            // Items are scanned once per stream, so the cost grows with streams times items; items
            // with no fixed episode, or whose episode belongs to no stream, land in no stream's
            // set.
            for (IProcessingItem item : items) {
                String fixedEpisodeId = item.getFixedEpisodeId().orNull();
                if (fixedEpisodeId != null && timePlan.getStreamForEpisode(fixedEpisodeId).isPresent()
                        && timePlan.getStreamForEpisode(fixedEpisodeId).get().getId().equals(stream.getId())) {
                    assigned.add(item);
                }
            }
            IEpisodeStreamState streamState = EpisodeStreamState.initialize(stream, assigned);
            for (IEpisode episode : stream.getEpisodes()) {
                // A later stream that lists the same episode id would overwrite the earlier
                // mapping.
                episodeToStreamState.put(episode.getId(), streamState);
            }
        }
        return new TimePlanState(episodeToStreamState);
    }
}
