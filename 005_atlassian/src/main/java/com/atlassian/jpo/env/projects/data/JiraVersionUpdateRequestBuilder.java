/*
 * Fluent builder for JiraVersionUpdateRequest: builder(versionId) fixes the target version, each
 * setter replaces one field and returns this, and build packs the current values into a new
 * request. Every field starts as an undefined ValueField, so a request carries defined values only
 * for the setters actually called.
 */
package com.atlassian.jpo.env.projects.data;

import com.atlassian.jpo.common.ValueField;

public class JiraVersionUpdateRequestBuilder {
    private long versionId;
    private ValueField<String> title;
    private ValueField<String> description;
    private ValueField<Long> startDate;
    private ValueField<Long> endDate;

    /**
     * Setting each field to ValueField.createUndefined keeps the fields non-null; for example,
     * builder(7).setTitle(t).build() leaves description, start date and end date undefined.
     */
    private JiraVersionUpdateRequestBuilder(final long versionId) {
        this.versionId = versionId;
        title = ValueField.createUndefined();
        description = ValueField.createUndefined();
        startDate = ValueField.createUndefined();
        endDate = ValueField.createUndefined();
    }

    public static JiraVersionUpdateRequestBuilder builder(final long versionId) {
        return new JiraVersionUpdateRequestBuilder(versionId);
    }

    public JiraVersionUpdateRequestBuilder setTitle(final ValueField<String> title) {
        this.title = title;
        return this;
    }

    public JiraVersionUpdateRequestBuilder setDescription(final ValueField<String> description) {
        this.description = description;
        return this;
    }

    public JiraVersionUpdateRequestBuilder setStartDate(final ValueField<Long> startDate) {
        this.startDate = startDate;
        return this;
    }

    public JiraVersionUpdateRequestBuilder setEndDate(final ValueField<Long> endDate) {
        this.endDate = endDate;
        return this;
    }

    public JiraVersionUpdateRequest build() {
        return new JiraVersionUpdateRequest(versionId,
                title, description, startDate, endDate);
    }
}
