package com.alnono.roadmap.jira.common.components.extension.filters;

import com.atlassian.jira.bc.filter.SearchRequestService;

/**
 * Access to the host's saved issue filters for the work item extension.
 */
public class JiraIssueFilterUtil {

    private final SearchRequestService searchRequestService;

    public JiraIssueFilterUtil(SearchRequestService searchRequestService) {
        this.searchRequestService = searchRequestService;
    }
}
