package com.alnono.roadmap.jira.common.components.issues;

/**
 * One field change of a host issue event: the field's key and its old and new value as text.
 */
public class IssueFieldChange {

    private final String field;
    private final String oldValue;
    private final String newValue;

    public IssueFieldChange(String field, String oldValue, String newValue) {
        this.field = field;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getField() {
        return field;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }
}
