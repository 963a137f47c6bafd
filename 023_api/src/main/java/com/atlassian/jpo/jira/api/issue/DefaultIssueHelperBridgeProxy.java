/*
 * Spring component that exposes the IssueHelperBridge implementation matching the running Jira
 * version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.DefaultIssueHelperBridgeProxy")
public class DefaultIssueHelperBridgeProxy extends JiraVersionAwareSpringProxy<IssueHelperBridge> implements IssueHelperBridgeProxy
{
    // Spring injects every IssueHelperBridge bean, and the base class picks one per call.
    @Autowired
    protected DefaultIssueHelperBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<IssueHelperBridge> beans)
    {
        super(jiraVersionAccessor, IssueHelperBridge.class, beans);
    }
}
