package com.alnono.roadmap.common.extensions.workitems;

import com.google.common.base.Optional;

/**
 * A host issue to create for a work item.
 */
public interface CreateIssueRequest {

    Long getProjectId();

    String getIssueTypeId();

    String getTitle();

    String getDescription();

    /**
     * The version to fix the issue in.
     */
    Optional<Long> getVersionId();

    Optional<Double> getStoryPoints();
}
