// Stand-in for the host service outcome.
package com.atlassian.jira.bc;

public interface ServiceOutcome<T> extends ServiceResult
{
    T getReturnedValue();

    T get();
}
