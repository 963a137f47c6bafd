/*
 * Spring component that exposes the IssueLinkServiceBridge implementation matching the running
 * Jira version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.link.DefaultIssueLinkServiceBridgeProxy")
public class DefaultIssueLinkServiceBridgeProxy extends JiraVersionAwareSpringProxy<IssueLinkServiceBridge> implements IssueLinkServiceBridgeProxy
{
    // Spring injects every IssueLinkServiceBridge bean, and the base class picks one per call,
    // else throws.
    @Autowired
    protected DefaultIssueLinkServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<IssueLinkServiceBridge> beans)
    {
        super(jiraVersionAccessor, IssueLinkServiceBridge.class, beans);
    }
}
