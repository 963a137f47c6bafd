// Stand-in for the host error collection.
package com.atlassian.jira.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ErrorCollection
{
    enum Reason
    {
        NOT_FOUND, NOT_LOGGED_IN, FORBIDDEN, VALIDATION_FAILED, SERVER_ERROR
    }

    void addError(String field, String message);

    void addErrorMessage(String message);

    void addReason(Reason reason);

    Collection<String> getErrorMessages();

    Map<String, String> getErrors();

    Set<Reason> getReasons();

    boolean hasAnyErrors();
}
