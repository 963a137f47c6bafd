/*
 * Request to create a new version under a given project, carrying the project id plus the
 * inherited title, description, start date and end date fields.
 */
package com.atlassian.jpo.env.projects.data;

import com.atlassian.jpo.common.ValueField;

public class JiraVersionCreateRequest extends BaseJiraVersionModificationRequest {

    private final long projectId;

    /**
     * Package-private, so callers outside this package obtain instances through
     * JiraVersionCreateRequestBuilder.
     */
    JiraVersionCreateRequest(final long projectId,
                             final ValueField<String> title,
                             final ValueField<String> description,
                             final ValueField<Long> startDate,
                             final ValueField<Long> endDate) {
        super(title, description, startDate, endDate);
        this.projectId = projectId;
    }

    public long getProjectId() {
        return projectId;
    }
}
