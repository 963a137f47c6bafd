/*
 * Gathers every ProjectServiceBridge bean and hands them, with the Jira version accessor and the
 * interface class, to a version-aware proxy base class. The proxy is exported as a plugin service,
 * so other code can depend on it rather than on one bridge implementation.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.DefaultProjectServiceBridgeProxy")
@ExportAsService
public class DefaultProjectServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<ProjectServiceBridge>
        implements ProjectServiceBridgeProxy {

    @Autowired
    protected DefaultProjectServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<ProjectServiceBridge> beans) {
        super(jiraVersionAccessor, ProjectServiceBridge.class, beans);
    }
}
