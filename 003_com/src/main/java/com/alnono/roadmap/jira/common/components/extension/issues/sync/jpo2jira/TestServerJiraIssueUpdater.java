package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;

/**
 * Adds no behaviour of its own; lets the test server build the updater outside Spring.
 */
public class TestServerJiraIssueUpdater extends JiraIssueUpdater {
    public TestServerJiraIssueUpdater(JiraAuthenticationContext authenticationContext, IssueService issueService, IssueServiceBridgeProxy issueServiceBridgeProxy) {
        super(authenticationContext, issueService, issueServiceBridgeProxy);
    }
}
