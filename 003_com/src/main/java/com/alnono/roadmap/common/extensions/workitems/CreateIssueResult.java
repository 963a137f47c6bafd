package com.alnono.roadmap.common.extensions.workitems;

/**
 * The outcome of creating a host issue for a work item.
 */
public interface CreateIssueResult {

    Long getIssueId();

    String getIssueKey();
}
