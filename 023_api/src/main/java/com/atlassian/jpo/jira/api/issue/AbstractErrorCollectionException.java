package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.util.ErrorCollection;

/**
 * Base for exceptions that carry an {@link ErrorCollection}; the message lists its
 * error messages, errors and reasons.
 * <p/>
 * Example: {@link IssueAssignmentException}
 */
public abstract class AbstractErrorCollectionException extends Exception {

    private final ErrorCollection errorCollection;

    /**
     * The collection must be non-null: the super call reads it first, so null fails with
     * NullPointerException before the field is set.
     */
    public AbstractErrorCollectionException(final ErrorCollection errorCollection) {
        super(String.format("ErrorMessages: %s, Errors: %s, Reasons: %s",
                errorCollection.getErrorMessages(), errorCollection.getErrors(), errorCollection.getReasons()));
        this.errorCollection = errorCollection;
    }

    /**
     * Returns the collection given to the constructor.
     */
    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }

}
