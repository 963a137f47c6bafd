package com.atlassian.jpo.jira.api.issue;

import com.google.common.base.Joiner;

import java.util.Collection;

/**
 * An unspecified exception upon adding an issue a link (more details can be provided with the message).
 */
public class IssueLinkException extends Exception {

    public IssueLinkException(final String message) {
        super(message);
    }

    public IssueLinkException(final Collection<String> errors) {
        super(getMessage(errors));
    }

    public IssueLinkException(final Exception cause) {
        super(cause);
    }

    /**
     * Null or empty input gives a fixed message. Otherwise, ["a", "b"] gives "a; b". A null
     * element makes Joiner throw NullPointerException.
     */
    private static String getMessage(final Collection<String> errors) {
        if (errors == null || errors.isEmpty()) {
            return "Unknown issue link error";
        } else {
            return Joiner.on("; ").join(errors);
        }
    }
}
