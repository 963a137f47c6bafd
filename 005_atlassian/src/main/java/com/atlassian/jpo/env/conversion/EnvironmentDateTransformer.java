/*
 * Contract for converting in both directions between java.util.Date and Long millisecond
 * timestamps. Results come back as Guava Optional values or wrapped in ValueField. Only the
 * Date-to-ValueField conversion declares DataValidationException.
 */
package com.atlassian.jpo.env.conversion;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.ValueField;
import com.google.common.base.Optional;

import java.util.Date;

public interface EnvironmentDateTransformer {

    Optional<Long> getUtcMillisFromDate(Date date);

    /**
     * Unlike the Optional-returning variant above, this one signals bad input by throwing
     * DataValidationException.
     */
    ValueField<Long> getUtcMillisValueFieldFromDate(Date date) throws DataValidationException;

    Optional<Date> getDateFromUtcMillis(Long time);

    Optional<Date> getDateFromUtcMillisValueField(ValueField<Long> timestamp);
}
