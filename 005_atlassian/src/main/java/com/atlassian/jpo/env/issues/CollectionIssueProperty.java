/*
 * Lists the issue properties that hold several values, each bound to a description that gives its
 * storage key, path and text conversions. TEAMS and RESOURCES share the key jpo-issue-properties
 * and differ only by path.
 */
package com.atlassian.jpo.env.issues;

public enum CollectionIssueProperty {

    EXCLUDE_FROM_PLAN(new LongIssuePropertyDescription("jpo-exclude-from-plan", "plans")),
    TEAMS(new StringIssuePropertyDescription("jpo-issue-properties", "teams")),
    RESOURCES(new StringIssuePropertyDescription("jpo-issue-properties", "resources")),;

    private final IssuePropertyDescription description;

    CollectionIssueProperty(IssuePropertyDescription description) {
        this.description = description;
    }

    @SuppressWarnings("unchecked")
    public <T> IssuePropertyDescription<T> getDescription() {
        // The cast is unchecked: the caller picks T, so asking for the wrong type compiles and
        // fails only later with ClassCastException when values are used.
        return (IssuePropertyDescription<T>) description;
    }
}
