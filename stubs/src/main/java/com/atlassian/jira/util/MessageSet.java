// Stand-in for the host set of error and warning messages.
package com.atlassian.jira.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class MessageSet
{
    private final Set<String> errorMessages = new LinkedHashSet<String>();

    public void addErrorMessage(final String message)
    {
        errorMessages.add(message);
    }

    public Set<String> getErrorMessages()
    {
        return errorMessages;
    }

    public boolean hasAnyErrors()
    {
        return !errorMessages.isEmpty();
    }
}
