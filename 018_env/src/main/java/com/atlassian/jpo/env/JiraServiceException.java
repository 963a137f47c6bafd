/*
 * Carries Jira service failures as an environment service exception, built with no message, a
 * given message, or the messages of a Jira error collection.
 */
package com.atlassian.jpo.env;

import com.atlassian.jira.util.ErrorCollection;
import com.google.common.base.Joiner;

import javax.annotation.Nullable;

/**
 * The JIRA version of {@link EnvironmentServiceException}.
 *
 */
public class JiraServiceException extends EnvironmentServiceException {

    public JiraServiceException() {
    }

    public JiraServiceException(final String message) {
        super(message);
    }

    public JiraServiceException(@Nullable ErrorCollection errorCollection) {
        // Messages "a" and "b" become "a; b"; a null collection gives an empty message.
        this(null != errorCollection ? Joiner.on("; ").join(errorCollection.getErrorMessages()) : "");
    }
}
