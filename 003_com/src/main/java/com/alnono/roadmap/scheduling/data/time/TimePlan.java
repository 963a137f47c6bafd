/*
 * Indexes a non-empty set of episode streams in two ways: by stream id via
 * RmIdentifiableUtils.createIdMap, and by episode id in a hash map filled once at construction.
 * Episode-level queries resolve the owning stream through the second map and then delegate to that
 * stream, so the stream's own lookup and ordering rules apply. Neither map is written after the
 * constructor.
 */
package com.alnono.roadmap.scheduling.data.time;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.util.RmIdentifiableUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * immutable implementation of {@link ITimePlan} interface
 *
 */
@Immutable
public class TimePlan implements ITimePlan {

    private final BiMap<String, IEpisodeStream> episodeStreams;
    private final Map<String, IEpisodeStream> episodeToSteamMap;

    public TimePlan(final Set<IEpisodeStream> streams) {
        Preconditions.checkNotNull(streams, "streams must not be null");
        Preconditions.checkArgument(!streams.isEmpty(), "streams must not be empty");

        this.episodeStreams = RmIdentifiableUtils.createIdMap(streams);
        this.episodeToSteamMap = initEpisodeToStreamMap(streams);
    }

    private Map<String, IEpisodeStream> initEpisodeToStreamMap(final Set<IEpisodeStream> streams) {
        final Map<String, IEpisodeStream> episodeToStream = Maps.newHashMap();

        for (final IEpisodeStream stream : streams) {
            final List<IEpisode> episodes = stream.getEpisodes();
            for (final IEpisode episode : episodes) {
                // If two streams contain the same episode id, the stream iterated last wins, and
                // that order follows the passed set's iteration order.
                episodeToStream.put(episode.getId(), stream);
            }
        }

        return episodeToStream;
    }

    @Override
    public Set<IEpisodeStream> getEpisodeStreams() {
        return this.episodeStreams.values();
    }

    @Override
    public Optional<IEpisodeStream> getStreamForEpisode(final String episodeId) {
        return Optional.fromNullable(this.episodeToSteamMap.get(episodeId));
    }

    @Override
    public IEpisodeStream getEpisodeStream(final String streamId) {
        return this.episodeStreams.get(streamId);
    }

    @Override
    public boolean isEpisodeStrictlyBefore(final String episodeId1, final String episodeId2) {

        // Equal ids return false before any map lookup, so they give false even when the id is
        // unknown.
        if (episodeId1.equals(episodeId2)) {
            return false;
        } else {
            final IEpisodeStream stream1 = this.episodeToSteamMap.get(episodeId1);
            final IEpisodeStream stream2 = this.episodeToSteamMap.get(episodeId2);

            // An unknown episodeId1 leaves stream1 null and throws NullPointerException here; an
            // unknown episodeId2 only makes the streams differ and gives false.
            if (!stream1.equals(stream2)) {
                return false;
            } else {
                return stream1.isEpisodeStrictlyBefore(episodeId1, episodeId2);
            }
        }
    }

    @Override
    public IEpisode getEpisode(final String episodeId) {
        // Unlike tryGetEpisode, an unknown id dereferences a null stream and throws
        // NullPointerException.
        return this.episodeToSteamMap.get(episodeId).getEpisode(episodeId);
    }

    @Override
    public Optional<IEpisode> tryGetEpisode(final String episodeId) {
        final IEpisodeStream stream = this.episodeToSteamMap.get(episodeId);
        if (stream == null) {
            return Optional.absent();
        } else {
            // The stream was found through this episode id, so its episode list contained the
            // episode when the map was built.
            return Optional.fromNullable(stream.getEpisode(episodeId));
        }
    }

    @Override
    public String toString() {
        return "TimePlan [episodeStreams=" + Joiner.on(",").join(this.episodeStreams.values()) + "]";
    }

    @Override
    public Set<IEpisode> getEpisodes() {
        // A new HashSet is built on each call, so episodes that are equal across streams collapse
        // into one entry and callers may modify the result.
        final Set<IEpisode> episodes = Sets.newHashSet();
        for (final IEpisodeStream stream : this.episodeStreams.values()) {
            episodes.addAll(stream.getEpisodes());
        }
        return episodes;
    }

}
