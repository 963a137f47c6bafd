/*
 * Holds one sprint's values as a value object that can only be made through the nested Builder.
 * The Builder collects plain nullable Longs, and the private constructor wraps the four optional
 * ones in Guava Optional, so a missing value reads back as absent rather than null.
 * builder(AgileSprint) copies any sprint into a fresh Builder, so a caller can change a few fields
 * and build a new instance. equals and hashCode use all eight fields in the same order.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DefaultAgileSprint implements AgileSprint {
    private final Long id;
    private final Long agileBoardId;
    private final State state;
    private final String title;
    /**
     * These four are set only in the constructor, and fromNullable means each holds an Optional,
     * never null.
     */
    private Optional<Long> sequence;
    private Optional<Long> startDate;
    private Optional<Long> endDate;
    private Optional<Long> completeDate;

    /**
     * Only Builder.build calls this, and no argument is checked, so a null id, title, board id or
     * state is stored as given.
     */
    private DefaultAgileSprint(final Long id, final String title, final Long agileBoardId, final State state,
                               final Long sequence, final Long startDate, final Long endDate,
                               final Long completeDate) {
        this.id = id;
        this.title = title;
        this.agileBoardId = agileBoardId;
        this.state = state;
        // A null argument becomes Optional.absent(), so the four Optional getters never return
        // null.
        this.sequence = Optional.fromNullable(sequence);
        this.startDate = Optional.fromNullable(startDate);
        this.endDate = Optional.fromNullable(endDate);
        this.completeDate = Optional.fromNullable(completeDate);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Long getAgileBoardId() {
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

    /**
     * All three state checks compare the enum by identity, so a sprint built with a null state
     * answers false to each of them.
     */
    @Override
    public boolean isFuture() {
        return state == State.FUTURE;
    }

    @Override
    public boolean isActive() {
        return state == State.ACTIVE;
    }

    @Override
    public boolean isClosed() {
        return state == State.CLOSED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // This compares exact classes, not instanceof, so another AgileSprint implementation with
        // the same values is never equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DefaultAgileSprint that = (DefaultAgileSprint) o;

        // Optional fields compare by content: two absent values are equal, and two present values
        // are equal only when their Longs are equal.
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
        // This appends the same fields as equals, so equal sprints get equal hash codes;
        // HashCodeBuilder requires both seeds to be odd.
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
     * orNull turns absent back into null for the Builder, and build wraps it again. For example, a
     * sprint with no completeDate copies to a Builder holding null and rebuilds with completeDate
     * absent, so an unchanged copy of a DefaultAgileSprint equals the original.
     */
    public static Builder builder(final AgileSprint agileSprint) {
        return new Builder()
                .id(agileSprint.getId())
                .title(agileSprint.getTitle())
                .agileBoardId(agileSprint.getAgileBoardId())
                .state(agileSprint.getState())
                .sequence(agileSprint.getSequence().orNull())
                .startDate(agileSprint.getStartDate().orNull())
                .endDate(agileSprint.getEndDate().orNull())
                .completeDate(agileSprint.getCompleteDate().orNull());
    }

    /**
     * This is a mutable builder with no validation, and any field never set stays null.
     */
    public static class Builder {
        private Long id;
        private String title;
        private Long agileBoardId;
        private State state;
        private Long sequence;
        private Long startDate;
        private Long endDate;
        private Long completeDate;

        public Builder id(final Long id) {
            this.id = id;
            return this;
        }

        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        public Builder agileBoardId(final Long agileBoardId) {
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

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several sprints that differ only in fields changed between calls.
         */
        public DefaultAgileSprint build() {
            return new DefaultAgileSprint(id, title, agileBoardId, state, sequence, startDate, endDate, completeDate);
        }
    }
}
