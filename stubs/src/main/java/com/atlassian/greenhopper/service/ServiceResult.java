// Stand-in for the agile add-on's service result: the errors a service call reported, none when it succeeded.
package com.atlassian.greenhopper.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;

public class ServiceResult
{
    private final ErrorCollection errors;

    public ServiceResult(ErrorCollection errors)
    {
        this.errors = errors;
    }

    public ErrorCollection getErrors()
    {
        return errors;
    }

    public boolean isValid()
    {
        return !errors.hasErrors();
    }
}
