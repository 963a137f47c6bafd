/*
 * Lists single-valued issue properties; LATER_RELEASE is a Boolean stored under key
 * jpo-issue-properties and path later_release as "t" or "f".
 */
package com.atlassian.jpo.env.issues;

public enum IssueProperty {

    LATER_RELEASE(new BooleanIssuePropertyDescription("jpo-issue-properties", "later_release"));

    private final IssuePropertyDescription description;

    IssueProperty(IssuePropertyDescription description) {
        this.description = description;
    }

    @SuppressWarnings("unchecked")
    public <T> IssuePropertyDescription<T> getDescription() {
        // Unchecked cast: callers must request Boolean for LATER_RELEASE, or a ClassCastException
        // appears where the value is used.
        return (IssuePropertyDescription<T>) description;
    }
}
