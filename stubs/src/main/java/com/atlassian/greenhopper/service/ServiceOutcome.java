// Stand-in for the agile add-on's service outcome: a service call's value, or the errors it reported.
package com.atlassian.greenhopper.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;

public class ServiceOutcome<T> extends ServiceResult
{
    private final T value;

    private ServiceOutcome(ErrorCollection errors, T value)
    {
        super(errors);
        this.value = value;
    }

    public static <T> ServiceOutcome<T> ok(T value)
    {
        return new ServiceOutcome<T>(new ErrorCollection(), value);
    }

    public static <T> ServiceOutcome<T> error(String messageKey)
    {
        return new ServiceOutcome<T>(new ErrorCollection().addError(messageKey), null);
    }

    public T get()
    {
        return value;
    }

    public T getValue()
    {
        return value;
    }
}
