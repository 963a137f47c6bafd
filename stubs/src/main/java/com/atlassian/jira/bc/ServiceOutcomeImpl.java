// Stand-in for the host service outcome implementation.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ServiceOutcomeImpl<T> extends ServiceResultImpl implements ServiceOutcome<T>
{
    private final T value;

    public ServiceOutcomeImpl(final ErrorCollection errorCollection, final T value)
    {
        super(errorCollection);
        this.value = value;
    }

    public static <T> ServiceOutcomeImpl<T> ok(final T value)
    {
        return new ServiceOutcomeImpl<T>(new SimpleErrorCollection(), value);
    }

    public static <T> ServiceOutcomeImpl<T> from(final ErrorCollection errorCollection, final T value)
    {
        return new ServiceOutcomeImpl<T>(errorCollection, value);
    }

    @Override
    public T getReturnedValue()
    {
        return value;
    }

    @Override
    public T get()
    {
        return value;
    }
}
