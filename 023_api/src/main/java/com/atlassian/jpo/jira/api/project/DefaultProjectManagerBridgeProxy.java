/*
 * Spring bean implementing ProjectManagerBridgeProxy with no code of its own. All behaviour comes
 * from JiraVersionAwareSpringProxy, which receives the version accessor and the collected
 * ProjectManagerBridge beans.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.DefaultProjectManagerBridgeProxy")
public class DefaultProjectManagerBridgeProxy
        extends JiraVersionAwareSpringProxy<ProjectManagerBridge>
        implements ProjectManagerBridgeProxy {

    @Autowired
    protected DefaultProjectManagerBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<ProjectManagerBridge> beans) {
        // The Class argument carries the element type, which the generic List parameter loses at
        // runtime through erasure.
        super(jiraVersionAccessor, ProjectManagerBridge.class, beans);
    }
}
