/*
 * Spring component that exposes the IssueServiceBridge implementation matching the running Jira
 * version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.DefaultIssueServiceBridgeProxy")
public class DefaultIssueServiceBridgeProxy extends JiraVersionAwareSpringProxy<IssueServiceBridge>
        implements IssueServiceBridgeProxy {
    // Spring injects every IssueServiceBridge bean, and the base class picks one per call.
    @Autowired
    protected DefaultIssueServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<IssueServiceBridge> beans) {
        super(jiraVersionAccessor, IssueServiceBridge.class, beans);
    }
}
