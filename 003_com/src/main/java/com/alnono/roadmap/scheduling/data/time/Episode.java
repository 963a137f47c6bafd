/*
 * Holds one immutable planning episode: its id and stream id, optional fixed start and end times,
 * an optional start gap, an optional title and a later-release flag. The constructor rejects a
 * null id or stream id and passes both fixed times through
 * PreconditionUtils.checkArgumentNullableNonNegative; the start gap and title are stored
 * unchecked. Nullable fields are exposed as Guava Optionals, which hasDefinedTimeSpan combines.
 * Equality and hashing compare all fields by reflection.
 */
package com.alnono.roadmap.scheduling.data.time;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.util.PreconditionUtils;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * immutable episode not bound to a timeplan
 *
 */
public class Episode implements IEpisode {
    private final String id;
    private final Integer fixedStartTime;
    private final Integer fixedEndTime;
    private final Integer startGap;
    private final String title;
    private final String streamId;
    private final boolean laterRelease;

    public Episode(final String id, final @Nullable Integer fixedStartTime, final @Nullable Integer fixedEndTime, final @Nullable Integer startGap, final @Nullable String title, final String streamId, final boolean laterRelease) {
        super();
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        this.fixedStartTime = PreconditionUtils.checkArgumentNullableNonNegative(fixedStartTime);
        this.fixedEndTime = PreconditionUtils.checkArgumentNullableNonNegative(fixedEndTime);
        this.startGap = startGap;
        this.title = title;
        this.streamId = Preconditions.checkNotNull(streamId, "stream id must not be null");
        this.laterRelease = laterRelease;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Optional<Integer> getFixedEndTime() {
        return Optional.fromNullable(this.fixedEndTime);
    }

    @Override
    public Optional<Integer> getFixedStartTime() {
        return Optional.fromNullable(this.fixedStartTime);
    }

    @Override
    public Optional<Integer> getStartGap() {
        return Optional.fromNullable(this.startGap);
    }

    @Override
    public Optional<String> getTitle() {
        return Optional.fromNullable(this.title);
    }

    @Override
    public boolean isFixedScope() {
        // Fixed scope depends only on the absence of a fixed end time: an episode with no end time
        // reports true, and one with an end time of, say, 40 reports false.
        return fixedEndTime == null;
    }

    @Override
    public String getStreamId() {
        return this.streamId;
    }

    @Override
    public boolean isLaterRelease() {
        return laterRelease;
    }

    @Override
    public boolean hasDefinedTimeSpan() {
        // A span is defined only when the end is fixed and the start is either fixed or not given
        // as a gap; e.g. start 10 and end 40 give true, no start with gap 5 and end 40 give false,
        // and no start, no gap and end 40 give true.
        return (getFixedStartTime().isPresent() || !getStartGap().isPresent()) && getFixedEndTime().isPresent();
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("id", id).add("fixedStartTime", fixedStartTime).add("fixedEndTime", fixedEndTime).add("startGap", startGap).add("title", title).add("streamId", streamId).add("laterRelease", laterRelease).toString();
    }

    @Override
    public final int hashCode() {
        // Reflection hashing reads the same fields as the reflection equals below, so the two stay
        // consistent as fields change.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public final boolean equals(final Object obj) {
        // Compares every field reflectively; both methods are final, so subclasses cannot break
        // the pairing with hashCode.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

}
