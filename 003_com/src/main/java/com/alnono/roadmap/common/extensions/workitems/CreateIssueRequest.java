package com.alnono.roadmap.common.extensions.workitems;

/**
 * A host issue to create for a work item.
 */
public interface CreateIssueRequest {
}
