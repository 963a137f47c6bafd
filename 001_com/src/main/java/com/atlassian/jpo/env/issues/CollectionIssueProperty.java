/*
 * Names each collection-valued issue property by a description that gives its property key and the
 * path inside it. TEAMS and RESOURCES share one key and differ only in path.
 */
package com.atlassian.jpo.env.issues;

public enum CollectionIssueProperty {

    EXCLUDE_FROM_PLAN(new LongCollectionIssuePropertyDescription("jpo-exclude-from-plan", "plans")),
    TEAMS(new StringCollectionIssuePropertyDescription("jpo-issue-properties", "teams")),
    RESOURCES(new StringCollectionIssuePropertyDescription("jpo-issue-properties", "resources"));

    private final CollectionIssuePropertyDescription description;

    private CollectionIssueProperty(CollectionIssuePropertyDescription description) {
        this.description = description;
    }

    /**
     * The caller picks T without a check, so a wrong T fails only where the elements are used.
     */
    @SuppressWarnings("unchecked")
    public <T> CollectionIssuePropertyDescription<T> getDescription() {
        return (CollectionIssuePropertyDescription<T>) description;
    }
}
