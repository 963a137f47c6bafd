/*
 * Gson DTO holding one exposed value; toSystemField turns it into an Optional NullableField, where
 * absence means the field was not sent at all.
 */
package com.atlassian.jpo.rest.common;

import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Gson representation of a generic {@link NullableField}
 *
 *
 */
public class GsonNullableField<T> implements GsonEntity
{
    @Expose
    private T value;

    @SuppressWarnings("unused")
    @Deprecated
    private GsonNullableField() {}

    public GsonNullableField(T value)
    {
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }

    /**
     * Example: a null gsonField gives absent, a gsonField holding null gives a present
     * NullableField wrapping an absent Optional, and one holding 5 gives a present field wrapping
     * 5.
     */
    public static <T> Optional<NullableField<T>> toSystemField(GsonNullableField<T> gsonField)
    {
        if (gsonField == null)
        {
            return Optional.absent();
        }
        return Optional.<NullableField<T>>of(new NullableField<T>(Optional.fromNullable(gsonField.getValue())));
    }

}
