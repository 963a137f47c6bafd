/*
 * Signals a failed Jira service call, optionally building its message from a Jira error
 * collection.
 */
package com.atlassian.jpo.env.projects.com.atlassian.jpo.env;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Joiner;

import javax.annotation.Nullable;

public class JiraServiceException extends EnvironmentServiceException {

    public JiraServiceException() {
        super();
    }

    public JiraServiceException(final String message) {
        super(message);
    }

    public JiraServiceException(@Nullable final ErrorCollection errCol) {
        // Joins the collection's error messages with "; ", so messages "a" and "b" become "a; b";
        // a null collection gives an empty message.
        this(errCol != null ? Joiner.on("; ").join(errCol.getErrorMessages()) : "");
    }
}
