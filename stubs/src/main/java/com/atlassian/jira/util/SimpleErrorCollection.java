// Stand-in for the host error collection implementation.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleErrorCollection implements ErrorCollection
{
    private final Map<String, String> errors = new LinkedHashMap<String, String>();
    private final List<String> errorMessages = new ArrayList<String>();
    private final Set<Reason> reasons = new LinkedHashSet<Reason>();

    public SimpleErrorCollection()
    {
    }

    public SimpleErrorCollection(final String message, final Reason reason)
    {
        addErrorMessage(message);
        addReason(reason);
    }

    @Override
    public void addError(final String field, final String message)
    {
        errors.put(field, message);
    }

    @Override
    public void addErrorMessage(final String message)
    {
        errorMessages.add(message);
    }

    @Override
    public void addReason(final Reason reason)
    {
        reasons.add(reason);
    }

    @Override
    public Collection<String> getErrorMessages()
    {
        return errorMessages;
    }

    @Override
    public Map<String, String> getErrors()
    {
        return errors;
    }

    @Override
    public Set<Reason> getReasons()
    {
        return reasons;
    }

    @Override
    public boolean hasAnyErrors()
    {
        return !errors.isEmpty() || !errorMessages.isEmpty();
    }

    @Override
    public String toString()
    {
        return "Errors: " + errors + ", ErrorMessages: " + errorMessages;
    }
}
