/*
 * Spring bean implementing UserServiceBridgeProxy through JiraVersionAwareSpringProxy. It passes
 * the version accessor, the UserServiceBridge class and every UserServiceBridge bean the context
 * holds.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.user.DefaultUserServiceBridgeProxy")
public class DefaultUserServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<UserServiceBridge>
        implements UserServiceBridgeProxy {

    @Autowired
    protected DefaultUserServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<UserServiceBridge> beans) {
        super(jiraVersionAccessor, UserServiceBridge.class, beans);
    }
}
