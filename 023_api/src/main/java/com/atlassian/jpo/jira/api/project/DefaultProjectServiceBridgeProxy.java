/*
 * Spring bean implementing ProjectServiceBridgeProxy by inheritance alone. It hands the version
 * accessor and every ProjectServiceBridge implementation found in the context to
 * JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.DefaultProjectServiceBridgeProxy")
public class DefaultProjectServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<ProjectServiceBridge>
        implements ProjectServiceBridgeProxy {

    /**
     * Constructor injection, so Spring calls this protected constructor by reflection and passes
     * every ProjectServiceBridge bean it finds.
     */
    @Autowired
    protected DefaultProjectServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<ProjectServiceBridge> beans) {
        super(jiraVersionAccessor, ProjectServiceBridge.class, beans);
    }
}
