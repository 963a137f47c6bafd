/*
 * Spring bean implementing UserRoleServiceBridgeProxy entirely through
 * JiraVersionAwareSpringProxy. It passes the version accessor, the UserRoleServiceBridge class and
 * each UserRoleServiceBridge bean to the superclass.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.roles.DefaultUserRoleServiceBridgeProxy")
public class DefaultUserRoleServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<UserRoleServiceBridge>
        implements UserRoleServiceBridgeProxy {

    /**
     * Spring injects every UserRoleServiceBridge bean it finds in the context into this list.
     */
    @Autowired
    protected DefaultUserRoleServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<UserRoleServiceBridge> beans) {
        super(jiraVersionAccessor, UserRoleServiceBridge.class, beans);
    }
}
