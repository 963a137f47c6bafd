/*
 * Spring component that exposes the SubtaskManagerBridge implementation matching the running Jira
 * version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.DefaultSubtaskManagerBridgeProxy")
public class DefaultSubtaskManagerBridgeProxy extends JiraVersionAwareSpringProxy<SubtaskManagerBridge> implements SubtaskManagerBridgeProxy
{
    // Spring injects every SubtaskManagerBridge bean, and the base class picks one per call, else
    // throws.
    @Autowired
    protected DefaultSubtaskManagerBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<SubtaskManagerBridge> beans)
    {
        super(jiraVersionAccessor, SubtaskManagerBridge.class, beans);
    }
}
