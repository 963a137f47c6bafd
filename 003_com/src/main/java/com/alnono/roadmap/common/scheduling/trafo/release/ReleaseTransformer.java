package com.alnono.roadmap.common.scheduling.trafo.release;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.releases.SchedulingRelease;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.time.Episode;
import com.alnono.roadmap.scheduling.data.time.IEpisode;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Transforms releases from the data model to scheduling with respect to the given definition.
 */
@Immutable
class ReleaseTransformer {

    private static final Log LOGGER = Log.with(ReleaseTransformer.class);
    private final ITimeTransformer timeTransformer;

    /**
     * creates an instance with context information.
     *
     * @param timeTransformer transformer for times
     */
    public ReleaseTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    /**
     * transforms a release into an episode.
     *
     * @param release  the release to be transformed
     * @param releases all releases in the stream
     * @param streamId the id of the stream the release is in
     * @return a transformed episode in the given stream
     */
    public Optional<IEpisode> transform(SchedulingRelease release, List<SchedulingRelease> releases, String streamId) {
        // treat the first release different than all the others!
        if (releases.get(0).equals(release)) {
            // The first release always gets a start from getFirstReleaseStart, never null, and its
            // start delta is also passed as the duration. The releases list must be non-empty, or
            // get(0) throws.
            return Optional.<IEpisode>of(new Episode(release.getId(), getFirstReleaseStart(release),
                    transformEndTime(release.getFixedEndDate()).orNull(),
                    transformDuration(release.getDeltaStartDate()).orNull(), null, streamId, release.getIsLaterRelease()));
        }

        // without a fixed start and without a start delta the release starts at 0
        Integer start = transformInstant(release.getFixedStartDate()).orNull();
        Integer duration = transformDuration(release.getDeltaStartDate()).orNull();
        // Start defaults to 0 only when both the fixed start and the delta are absent. With a
        // delta but no fixed start, start stays null.
        if(duration == null && start == null){
            start = 0;
        }
        IEpisode episode = new Episode(release.getId(), start,
                transformEndTime(release.getFixedEndDate()).orNull(), duration, null, streamId, release.getIsLaterRelease());
        return Optional.<IEpisode>of(episode);

    }

    private Optional<Integer> transformEndTime(Optional<Long> fixedEndDate) {
        if (!fixedEndDate.isPresent()) {
            return Optional.absent();
        }
        long instant = fixedEndDate.get();
        // An end before the zero instant means no end at all, while a start before it is clamped
        // to timestep 0.
        if (timeTransformer.isBeforeZeroInstant(instant)) {
            return Optional.absent();
        }
        return Optional.of(timeTransformer.getTimestep(instant));

    }

    private Optional<Integer> transformDuration(Optional<Long> optionalDelta) {
        if (!optionalDelta.isPresent()) {
            return Optional.absent();
        }

        int gap = timeTransformer.getDurationInDays(optionalDelta.get());

        return Optional.of(gap);

    }

    private Optional<Integer> transformInstant(Optional<Long> optionalInstant) {
        LOGGER.debug("transform optional instant: %s", optionalInstant);
        if (!optionalInstant.isPresent()) {
            LOGGER.debug("instant is absent");
            return Optional.absent();
        }
        long instant = optionalInstant.get();
        // Instants before the zero instant map to timestep 0 rather than absent, so a present
        // fixed start always yields a start.
        int timeStep = 0;
        if (!timeTransformer.isBeforeZeroInstant(instant)) {
            timeStep = timeTransformer.getTimestep(instant);
        }
        LOGGER.debug("transformed to timestep: %s", timeStep);
        return Optional.of(timeStep);
    }

    private int getFirstReleaseStart(SchedulingRelease release) {
        Optional<Integer> fixedStartTime = transformInstant(release.getFixedStartDate());
        if (fixedStartTime.isPresent()) {
            return fixedStartTime.get();
        } else {
            // Without a fixed start, the start is the zero instant shifted by the start delta. An
            // absent delta counts as 0L, giving the zero instant's own timestep.
            return timeTransformer.getZeroInstantSafeTimestep(timeTransformer.getInstant(0)
                    + release.getDeltaStartDate().or(0L));
        }
    }

}
