package com.alnono.roadmap.jira.common.components.issues;

/**
 * One field change of a host issue event: the field's key and its new value as text.
 */
public class IssueFieldChange {

    private final String field;
    private final String newValue;

    public IssueFieldChange(String field, String newValue) {
        this.field = field;
        this.newValue = newValue;
    }

    public String getField() {
        return field;
    }

    public String getNewValue() {
        return newValue;
    }
}
