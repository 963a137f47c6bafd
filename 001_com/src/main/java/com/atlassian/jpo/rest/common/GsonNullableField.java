package com.atlassian.jpo.rest.common;

import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Wraps a value that may be null; a missing wrapper means the field was not sent at all.
 */
public class GsonNullableField<T> implements JpoRestEntity
{
    @Expose
    private T value;

    /**
     * The no-argument constructor is there for Gson's reflective creation and is deprecated to
     * keep application code off it.
     */
    @Deprecated
    private GsonNullableField()
    {
    }

    public GsonNullableField(T value)
    {
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }

    /**
     * A null wrapper means the field was not sent and gives absent. A wrapper holding null gives a
     * present field with an absent value.
     */
    public static <T> Optional<NullableField<T>> toSystemField(GsonNullableField<T> gsonField)
    {
        if (gsonField == null)
        {
            return Optional.absent();
        }

        return Optional.of(new NullableField<T>(Optional.fromNullable(gsonField.getValue())));
    }
}
