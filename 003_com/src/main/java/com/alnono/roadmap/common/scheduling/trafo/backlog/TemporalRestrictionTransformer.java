/*
 * Produces, for each work item, the stream and the episodes it may be placed in. A release id that
 * resolves in the time plan fixes the item to that single episode and its stream. A missing or
 * unresolved release id falls back to the whole episode list of a stream, with no fixed episode.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.TimePlanRestriction;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Restricts a work item to the releases it may be scheduled in: the release it is assigned to, or
 * otherwise any release of its stream. Items without a known stream go to the stream with the
 * lowest id.
 */
@Immutable
class TemporalRestrictionTransformer {

    TimePlanRestriction transform(ITimePlan timePlan, SchedulingWorkItem workItem) {
        Optional<String> releaseId = workItem.getReleaseId();
        // A release id that the time plan does not know is ignored and treated like no release.
        if (releaseId.isPresent()) {
            Optional<IEpisode> episode = timePlan.tryGetEpisode(releaseId.get());
            if (episode.isPresent()) {
                return new Restriction(episode.get().getStreamId(), Lists.newArrayList(episode.get()), episode.get());
            }
        }
        IEpisodeStream stream = getStream(timePlan, workItem.getStreamId());
        // The episodes are copied into a new list, so the restriction does not share the stream's
        // list.
        return new Restriction(stream.getId(), Lists.newArrayList(stream.getEpisodes()), null);
    }

    /**
     * Returns a stream whose id matches at once. Otherwise, including when no stream id is given
     * or it matches nothing, returns the stream with the lexicographically smallest id. The time
     * plan must hold at least one stream, since the caller uses the result directly.
     */
    private IEpisodeStream getStream(ITimePlan timePlan, Optional<String> streamId) {
        IEpisodeStream chosen = null;
        for (IEpisodeStream stream : timePlan.getEpisodeStreams()) {
            if (streamId.isPresent() && streamId.get().equals(stream.getId())) {
                return stream;
            }
            if (chosen == null || stream.getId().compareTo(chosen.getId()) < 0) {
                chosen = stream;
            }
        }
        return chosen;
    }

    @Immutable
    private static final class Restriction implements TimePlanRestriction {

        private final String streamId;
        private final List<IEpisode> possibleEpisodes;
        private final IEpisode fixedEpisode;

        Restriction(String streamId, List<IEpisode> possibleEpisodes, IEpisode fixedEpisode) {
            this.streamId = streamId;
            this.possibleEpisodes = possibleEpisodes;
            this.fixedEpisode = fixedEpisode;
        }

        @Override
        public String getStreamId() {
            return streamId;
        }

        @Override
        public boolean isStrictlyAssigned() {
            return fixedEpisode != null;
        }

        @Override
        public List<IEpisode> getPossibleEpisodes() {
            return possibleEpisodes;
        }

        @Override
        public Optional<IEpisode> getFixedEpisode() {
            return Optional.fromNullable(fixedEpisode);
        }

        @Override
        public Optional<String> getFixedEpisodeId() {
            return fixedEpisode == null ? Optional.<String>absent() : Optional.of(fixedEpisode.getId());
        }
    }
}
