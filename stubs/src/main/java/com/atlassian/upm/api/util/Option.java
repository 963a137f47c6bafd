// Stand-in for the plug-in manager's optional value.
package com.atlassian.upm.api.util;

/**
 * Null marks none, so some(null) throws, option(null) gives the shared none, and get() on none
 * throws.
 */
public final class Option<T>
{
    private static final Option<Object> NONE = new Option<Object>(null);

    private final T value;

    private Option(final T value)
    {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none()
    {
        return (Option<T>) NONE;
    }

    public static <T> Option<T> some(final T value)
    {
        if (value == null)
        {
            throw new NullPointerException("some(null)");
        }
        return new Option<T>(value);
    }

    public static <T> Option<T> option(final T value)
    {
        return value == null ? Option.<T>none() : some(value);
    }

    public boolean isDefined()
    {
        return value != null;
    }

    public T get()
    {
        if (value == null)
        {
            throw new IllegalStateException("none has no value");
        }
        return value;
    }
}
