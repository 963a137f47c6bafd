/*
 * Wraps a single Optional, set in the constructor and returned as given by getValue.
 */
package com.atlassian.jpo.common;

import com.google.common.base.Optional;

/**
 * Holder of an optional value.
 */
public class NullableField<T>
{
    private Optional<T> value;

    public NullableField(Optional<T> value)
    {
        this.value = value;
    }

    public Optional<T> getValue()
    {
        return value;
    }
}
