/*
 * Spring component that exposes the IssueManagerBridge implementation matching the running Jira
 * version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.DefaultIssueManagerBridgeProxy")
public class DefaultIssueManagerBridgeProxy extends JiraVersionAwareSpringProxy<IssueManagerBridge> implements IssueManagerBridgeProxy
{
    // Spring injects every IssueManagerBridge bean, and the base class picks one per call.
    @Autowired
    protected DefaultIssueManagerBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<IssueManagerBridge> beans)
    {
        super(jiraVersionAccessor, IssueManagerBridge.class, beans);
    }
}
