/*
 * Spring bean that implements LoginServiceBridgeProxy with no code of its own. It passes the Jira
 * version accessor and every LoginServiceBridge bean to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under its fully qualified class name rather than Spring's default short bean name.
 */
@Component("com.atlassian.jpo.jira.api.login.DefaultLoginServiceBridgeProxy")
public class DefaultLoginServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<LoginServiceBridge>
        implements LoginServiceBridgeProxy {

    @Autowired
    protected DefaultLoginServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<LoginServiceBridge> beans) {
        super(jiraVersionAccessor, LoginServiceBridge.class, beans);
    }
}
