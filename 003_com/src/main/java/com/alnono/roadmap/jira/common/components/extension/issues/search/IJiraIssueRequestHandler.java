package com.alnono.roadmap.jira.common.components.extension.issues.search;

import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;

/**
 * Runs an issue search on the host.
 */
public interface IJiraIssueRequestHandler {

    IIssueSearchResult getResult(IJiraIssueRequest request) throws Exception;
}
