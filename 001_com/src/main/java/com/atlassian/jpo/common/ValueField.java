/*
 * Tells a field that was given a value, which may be an empty Optional, apart from a field that
 * was not given at all.
 */
package com.atlassian.jpo.common;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class ValueField<T>
{
    private final Optional<T> value;
    /**
     * Only createDefined sets this to true. An undefined field also holds an absent value, so the
     * value alone cannot tell the two cases apart.
     */
    private final boolean defined;

    private ValueField(Optional<T> value, boolean defined)
    {
        this.value = value;
        this.defined = defined;
    }

    public Optional<T> getValue()
    {
        return value;
    }

    public boolean isDefined()
    {
        return defined;
    }

    public static <T> ValueField<T> createDefined(Optional<T> value) throws DataValidationException
    {
        // A null Optional is rejected. An absent Optional is accepted and still counts as defined.
        Validation.notNull(value);
        return new ValueField<T>(value, true);
    }

    public static <T> ValueField<T> createUndefined()
    {
        return new ValueField<T>(Optional.<T>absent(), false);
    }
}
