/*
 * Carries the epic link, epic label, story points and rank custom fields as one immutable bundle
 * that a bridge fills once and callers read through plain getters. Nothing is checked on the way
 * in, so a null passed to the constructor comes back out of its getter.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jira.issue.fields.CustomField;

/**
 * Utility class to hold four custom fields definition which are retrieved
 * directly from Agile and pass to PO
 */
public class AgileCustomFields {
    private final CustomField epicLinkField;
    private final CustomField epicLabelField;
    private final CustomField storyPointsField;
    private final CustomField rankCustomField;

    /**
     * The parameters run epic label first and then epic link, which is the reverse of the field
     * order, so swapping the first two arguments silently swaps what the two getters return.
     */
    public AgileCustomFields(CustomField epicLabelField,
                             CustomField epicLinkField,
                             CustomField storyPointsField, CustomField rankCustomField) {
        this.epicLabelField = epicLabelField;
        this.epicLinkField = epicLinkField;
        this.storyPointsField = storyPointsField;
        this.rankCustomField = rankCustomField;
    }

    public CustomField getEpicLinkField() {
        return epicLinkField;
    }

    public CustomField getEpicLabelField() {
        return epicLabelField;
    }

    public CustomField getStoryPointsField() {
        return storyPointsField;
    }

    public CustomField getRankCustomField() {
        return rankCustomField;
    }
}
