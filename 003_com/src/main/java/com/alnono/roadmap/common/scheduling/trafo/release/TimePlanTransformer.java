package com.alnono.roadmap.common.scheduling.trafo.release;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.releases.SchedulingRelease;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.time.Episode;
import com.alnono.roadmap.scheduling.data.time.EpisodeStream;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.time.TimePlan;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Turns the plan's streams and their releases into the time plan. Every stream holds its dated
 * releases in order, then its later release, which takes all remaining work until the end of the
 * horizon (the scheduling needs a fixed end on a stream's last episode). A stream without a later
 * release, or a plan without streams, gets one with the stream's id.
 */
@Immutable
public class TimePlanTransformer {

    private static final Log LOGGER = Log.with(TimePlanTransformer.class);

    static final String DEFAULT_STREAM_ID = "default";

    /**
     * The end (time step) of every stream's later release: a hundred years.
     */
    static final int LATER_RELEASE_END = 100 * 365;

    private final ReleaseTransformer releaseTransformer;

    public TimePlanTransformer(ITimeTransformer timeTransformer) {
        this.releaseTransformer = new ReleaseTransformer(timeTransformer);
    }

    public ITimePlan transformTimePlan(SchedulingPlan plan, Set<String> groupIds) {
        Set<IEpisodeStream> streams = Sets.newLinkedHashSet();
        for (IStream stream : plan.getStreams()) {
            List<SchedulingRelease> releases = Lists.<SchedulingRelease>newArrayList(stream.getReleases());
            String laterReleaseId = stream.getLaterRelease() == null ? stream.getId() : stream.getLaterRelease().getId();
            streams.add(createStream(stream.getId(), releases, laterReleaseId, groupIds));
        }
        if (streams.isEmpty()) {
            streams.add(createStream(DEFAULT_STREAM_ID, Lists.<SchedulingRelease>newArrayList(), DEFAULT_STREAM_ID, groupIds));
        }
        LOGGER.debug("created episode streams: %s", streams);
        return new TimePlan(streams);
    }

    private IEpisodeStream createStream(String streamId, List<SchedulingRelease> releases, String laterReleaseId, Set<String> groupIds) {
        List<IEpisode> episodes = Lists.newArrayList();
        for (SchedulingRelease release : releases) {
            Optional<IEpisode> episode = releaseTransformer.transform(release, releases, streamId);
            if (episode.isPresent()) {
                episodes.add(episode.get());
            }
        }
        episodes.add(new Episode(laterReleaseId, 0, LATER_RELEASE_END, null, null, streamId, true));
        return new EpisodeStream(streamId, episodes, groupIds);
    }
}
