/*
 * Carries the validation errors from adding an issue link; the message joins them with "; ", so
 * ["a", "b"] reads "a; b".
 */
package com.atlassian.jpo.jira.api.issue;

import com.google.common.base.Joiner;

import java.util.Collection;

/**
 * A validation failure upon adding an issue a link, carrying the validation errors.
 */
public class IssueLinkValidationException extends Exception {
    /**
     * Stored as passed, so getErrors returns null if null was given.
     */
    private final Collection<String> errors;

    public IssueLinkValidationException(final Collection<String> errors) {
        super(getMessage(errors));
        this.errors = errors;
    }

    public Collection<String> getErrors() {
        return errors;
    }

    private static String getMessage(final Collection<String> errors) {
        // Null or empty input falls back to a fixed message instead of an empty one.
        if (errors == null || errors.isEmpty()) {
            return "Unspecific issue link validation error";
        } else {
            return Joiner.on("; ").join(errors);
        }
    }
}
