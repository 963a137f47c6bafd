/*
 * Registers a Spring component under an explicit bean name that passes JiraVersionAwareSpringProxy
 * the version accessor, the IssueLabelServiceBridge class and all IssueLabelServiceBridge beans in
 * the context.
 */
package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.labels.DefaultIssueLabelServiceBridgeProxy")
public class DefaultIssueLabelServiceBridgeProxy extends JiraVersionAwareSpringProxy<IssueLabelServiceBridge> implements IssueLabelServiceBridgeProxy {

    /**
     * The List parameter collects each IssueLabelServiceBridge bean, so a newly registered
     * implementation reaches the superclass without changes here.
     */
    @Autowired
    protected DefaultIssueLabelServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<IssueLabelServiceBridge> beans) {
        super(jiraVersionAccessor, IssueLabelServiceBridge.class, beans);
    }
}
