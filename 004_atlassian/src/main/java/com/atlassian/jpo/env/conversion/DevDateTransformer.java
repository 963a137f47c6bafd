/*
 * Converts between Date and epoch milliseconds with Date.getTime and the Date(long) constructor,
 * applying no time zone shift, and wraps results in Optional or ValueField; a null on either side
 * becomes absent.
 */
package com.atlassian.jpo.env.conversion;

import com.atlassian.jpo.common.ValueField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of a date transformer.
 */
@Component ("com.atlassian.jpo.env.conversion.DevDateTransformer")
class DevDateTransformer implements EnvironmentDateTransformer
{
    @Override
    public Optional<Long> getUtcMillisFromDate(Date date)
    {
        if (date == null)
        {
            return Optional.absent();
        }
        return Optional.of(date.getTime());
    }

    @Override
    public ValueField<Long> getUtcMillisValueFieldFromDate(Date date) throws DataValidationException
    {
        return ValueField.createDefined(getUtcMillisFromDate(date));
    }

    @Override
    public Optional<Date> getDateFromUtcMillis(Long millis)
    {
        if (millis == null)
        {
            return Optional.absent();
        }
        return Optional.of(new Date(millis));
    }

    @Override
    public Optional<Date> getDateFromUtcMillisValueField(ValueField<Long> utcMillis)
    {
        // Reads the field's value and turns absent into null, so getDateFromUtcMillis returns
        // absent; a null field itself throws NullPointerException here.
        return getDateFromUtcMillis(utcMillis.getValue().orNull());
    }
}
