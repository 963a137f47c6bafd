/*
 * Request to modify the version with the given versionId, using the inherited title, description,
 * start date and end date fields.
 */
package com.atlassian.jpo.env.projects.data;

import com.atlassian.jpo.common.ValueField;

public class JiraVersionUpdateRequest extends BaseJiraVersionModificationRequest {

    private final long versionId;

    /**
     * Package-private; callers outside this package build it through
     * JiraVersionUpdateRequestBuilder.
     */
    JiraVersionUpdateRequest(final long versionId, final ValueField<String> title, final ValueField<String> description,
                             final ValueField<Long> startDate, final ValueField<Long> endDate) {
        super(title, description, startDate, endDate);
        this.versionId = versionId;
    }

    public long getVersionId() {
        return this.versionId;
    }
}
