/*
 * Immutable sprint value whose private constructor wraps nullable Long inputs in Guava Optionals.
 * Instances are made only through the nested Builder, either filled field by field or seeded from
 * another AgileSprint by builder(AgileSprint). equals and hashCode cover the same eight fields, so
 * instances behave consistently as map keys and set members.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DefaultAgileSprint implements AgileSprint {
    private final long id;
    private final long agileBoardId;
    private final State state;
    private final String title;
    /**
     * These Optional fields are never null themselves; a missing value is held as
     * Optional.absent().
     */
    private final Optional<Long> sequence;
    private final Optional<Long> startDate;
    private final Optional<Long> endDate;
    private final Optional<Long> completeDate;

    /**
     * A null sequence or date becomes Optional.absent(). Title and state are stored as given, so
     * they are null when the builder never set them.
     */
    private DefaultAgileSprint(final long id, final String title, final long agileBoardId, final State state, final Long sequence, final Long startDate, final Long endDate, final Long completeDate) {
        this.id = id;
        this.title = title;
        this.agileBoardId = agileBoardId;
        this.state = state;
        this.sequence = Optional.fromNullable(sequence);
        this.startDate = Optional.fromNullable(startDate);
        this.endDate = Optional.fromNullable(endDate);
        this.completeDate = Optional.fromNullable(completeDate);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getAgileBoardId() {
        return agileBoardId;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public Optional<Long> getSequence() {
        return sequence;
    }

    @Override
    public Optional<Long> getStartDate() {
        return startDate;
    }

    @Override
    public Optional<Long> getEndDate() {
        return endDate;
    }

    @Override
    public Optional<Long> getCompleteDate() {
        return completeDate;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because getClass is compared, a subclass instance never equals a DefaultAgileSprint,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DefaultAgileSprint that = (DefaultAgileSprint) o;

        // Optional fields compare by content, so two sprints that both lack an end date still
        // match.
        return new EqualsBuilder()
                .append(id, that.id)
                .append(agileBoardId, that.agileBoardId)
                .append(state, that.state)
                .append(title, that.title)
                .append(sequence, that.sequence)
                .append(startDate, that.startDate)
                .append(endDate, that.endDate)
                .append(completeDate, that.completeDate)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals so that equal sprints hash alike; HashCodeBuilder
        // requires both seeds to be odd, which 17 and 37 are.
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(agileBoardId)
                .append(state)
                .append(title)
                .append(sequence)
                .append(startDate)
                .append(endDate)
                .append(completeDate)
                .toHashCode();
    }

    /**
     * Copies every field of any AgileSprint into a new Builder, unwrapping Optionals with orNull.
     * For example, builder(s).state(newState).build() keeps the id, title, board and dates of s
     * and changes only the state.
     */
    public static Builder builder(AgileSprint agileSprint) {
        return new Builder().id(agileSprint.getId())
                .title(agileSprint.getTitle())
                .agileBoardId(agileSprint.getAgileBoardId())
                .state(agileSprint.getState())
                .sequence(agileSprint.getSequence().orNull())
                .startDate(agileSprint.getStartDate().orNull())
                .endDate(agileSprint.getEndDate().orNull())
                .completeDate(agileSprint.getCompleteDate().orNull());
    }

    /**
     * Mutable accumulator. Unset values default to 0 for id and agileBoardId and to null for the
     * rest. Each build() call makes a new instance from the current values, so one builder can
     * produce several sprints.
     */
    public static class Builder {
        private long id;
        private String title;
        private long agileBoardId;
        private State state;
        private Long sequence;
        private Long startDate;
        private Long endDate;
        private Long completeDate;

        public Builder id(final long id) {
            this.id = id;
            return this;
        }

        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        public Builder agileBoardId(final long agileBoardId) {
            this.agileBoardId = agileBoardId;
            return this;
        }

        public Builder state(final State state) {
            this.state = state;
            return this;
        }

        public Builder sequence(final Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder startDate(final Long startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(final Long endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder completeDate(final Long completeDate) {
            this.completeDate = completeDate;
            return this;
        }

        public DefaultAgileSprint build() {
            return new DefaultAgileSprint(id,
                            title,
                            agileBoardId,
                            state,
                            sequence,
                            startDate,
                            endDate,
                            completeDate);
        }
    }
}
