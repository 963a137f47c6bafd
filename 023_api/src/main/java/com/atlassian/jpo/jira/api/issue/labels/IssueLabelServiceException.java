/*
 * Thrown by the label bridge operations; it keeps the ErrorCollection for callers, and its message
 * lists the messages, errors and reasons.
 */
package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.issue.AbstractErrorCollectionException;

public class IssueLabelServiceException extends AbstractErrorCollectionException {

    public IssueLabelServiceException(final ErrorCollection errorCollection) {
        super(errorCollection);
    }

}
