// Stand-in for the host service result base.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ServiceResultImpl implements ServiceResult
{
    private final ErrorCollection errorCollection;

    public ServiceResultImpl(final ErrorCollection errorCollection)
    {
        this.errorCollection = errorCollection == null ? new SimpleErrorCollection() : errorCollection;
    }

    @Override
    public boolean isValid()
    {
        return !errorCollection.hasAnyErrors();
    }

    @Override
    public ErrorCollection getErrorCollection()
    {
        return errorCollection;
    }
}
