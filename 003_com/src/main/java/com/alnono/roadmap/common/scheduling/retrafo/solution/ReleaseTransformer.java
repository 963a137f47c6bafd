/*
 * Converts each scheduled episode into an IReleaseSchedule holding the episode's id, stream id and
 * delay flag, with its start and end turned from time steps into instants by the time transformer.
 * The result has one entry per episode in input order, and an empty input yields an empty list.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.google.common.collect.Lists;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Turns the scheduled episodes into release schedules, keeping their order.
 */
@Immutable
class ReleaseTransformer {

    private final ITimeTransformer timeTransformer;

    ReleaseTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    List<IReleaseSchedule> transform(List<IEpisodeSchedule> episodeSchedules) {
        List<IReleaseSchedule> releases = Lists.newArrayListWithCapacity(episodeSchedules.size());
        for (IEpisodeSchedule episodeSchedule : episodeSchedules) {
            // All values are read once here, so each returned schedule is a snapshot and does not
            // follow later changes of the episode schedule.
            final String releaseId = episodeSchedule.getEpisode().getId();
            final String streamId = episodeSchedule.getEpisode().getStreamId();
            final long start = timeTransformer.getInstant(episodeSchedule.getStart());
            // The episode end is its last step, counted inclusively, so the instant of the
            // following step is used: an episode over steps 3 to 5 gets the instants of steps 3
            // and 6, which makes the end exclusive.
            final long end = timeTransformer.getInstant(episodeSchedule.getEnd() + 1);
            final boolean delayed = episodeSchedule.isDelayed();
            releases.add(new IReleaseSchedule() {
                @Override
                public String getReleaseId() {
                    return releaseId;
                }

                @Override
                public String getStreamId() {
                    return streamId;
                }

                @Override
                public long getStart() {
                    return start;
                }

                @Override
                public long getEnd() {
                    return end;
                }

                @Override
                public boolean isDelayed() {
                    return delayed;
                }
            });
        }
        return releases;
    }
}
