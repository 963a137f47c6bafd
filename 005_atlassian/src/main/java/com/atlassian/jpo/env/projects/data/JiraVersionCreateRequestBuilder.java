/*
 * Fluent builder for JiraVersionCreateRequest: builder(projectId) fixes the project, each setter
 * replaces one field and returns this for chaining, and build copies the current fields into a new
 * request.
 */
package com.atlassian.jpo.env.projects.data;

import com.atlassian.jpo.common.ValueField;

public class JiraVersionCreateRequestBuilder {

    private long projectId;
    /**
     * Unlike the update builder, these fields start as null rather than as undefined ValueFields,
     * so any setter that is not called leaves a null field in the built request.
     */
    private ValueField<String> title;
    private ValueField<String> description;
    private ValueField<Long> startDate;
    private ValueField<Long> endDate;

    private JiraVersionCreateRequestBuilder(final long projectId) {
        this.projectId = projectId;
    }

    public static JiraVersionCreateRequestBuilder builder(final long projectId) {
        return new JiraVersionCreateRequestBuilder(projectId);
    }

    public JiraVersionCreateRequestBuilder setTitle(final ValueField<String> title) {
        this.title = title;
        return this;
    }

    public JiraVersionCreateRequestBuilder setDescription(final ValueField<String> description) {
        this.description = description;
        return this;
    }

    public JiraVersionCreateRequestBuilder setStartDate(final ValueField<Long> startDate) {
        this.startDate = startDate;
        return this;
    }

    public JiraVersionCreateRequestBuilder setEndDate(final ValueField<Long> endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Can be called repeatedly; each call makes a new request from the builder's current state.
     */
    public JiraVersionCreateRequest build() {
        return new JiraVersionCreateRequest(projectId,
                title, description, startDate, endDate);
    }
}
