/*
 * Root of the resource value classes, holding the optional weekly hours that descriptions and
 * resources share; every subclass builder inherits setWeeklyHours from the builder here.
 */
package com.atlassian.jpo.resource.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.resource.ResourceData;
import com.google.common.base.Optional;

/**
 * Default implementation of {@link ResourceData}.
 */
public abstract class DefaultResourceData implements ResourceData {

    private final Optional<Double> weeklyHours;

    public DefaultResourceData(AbstractBuilder builder) throws DataValidationException {
        // The builder defaults hours to absent, so this check only bites when a caller passed null
        // to setWeeklyHours.
        this.weeklyHours = Validation.notNull(builder.weeklyHours);
    }

    @Override
    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }

    /**
     * Abstract builder.
     *
     * @param <T>
     */
    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> {

        protected Optional<Double> weeklyHours = Optional.absent();

        /**
         * The unchecked cast holds as long as each subclass names itself as T, as Builder extends
         * AbstractBuilder<Builder> does.
         */
        protected T thiz() {
            return (T) this;
        }

        /**
         * Sets weekly hours.
         *
         * @param weeklyHours weekly hours.
         * @return builder
         */
        public T setWeeklyHours(Optional<Double> weeklyHours) {
            this.weeklyHours = weeklyHours;
            return thiz();
        }
    }
}
