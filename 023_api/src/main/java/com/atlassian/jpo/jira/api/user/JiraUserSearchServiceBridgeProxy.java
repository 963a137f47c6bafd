/*
 * Spring bean implementing UserSearchServiceBridgeProxy, despite its differently prefixed class
 * name. It forwards the version accessor and every UserSearchServiceBridge bean to
 * JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.user.JiraUserSearchServiceBridgeProxy")
public class JiraUserSearchServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<UserSearchServiceBridge>
        implements UserSearchServiceBridgeProxy {

    @Autowired
    protected JiraUserSearchServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<UserSearchServiceBridge> beans) {
        super(jiraVersionAccessor, UserSearchServiceBridge.class, beans);
    }
}
