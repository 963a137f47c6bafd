/*
 * Signals a failed issue assignment; the inherited message lists the ErrorCollection's messages,
 * errors and reasons.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.util.ErrorCollection;

public class IssueAssignmentException extends AbstractErrorCollectionException {

    public IssueAssignmentException(final ErrorCollection errorCollection) {
        super(errorCollection);
    }

}
