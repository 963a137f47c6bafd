/*
 * Spring component that exposes the GroupManagerBridge implementation matching the running Jira
 * version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.group.DefaultGroupManagerBridgeProxy")
public class DefaultGroupManagerBridgeProxy extends JiraVersionAwareSpringProxy<GroupManagerBridge> implements GroupManagerBridgeProxy
{
    // Spring injects every GroupManagerBridge bean, and the base class picks one per call.
    @Autowired
    protected DefaultGroupManagerBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<GroupManagerBridge> beans)
    {
        super(jiraVersionAccessor, GroupManagerBridge.class, beans);
    }
}
