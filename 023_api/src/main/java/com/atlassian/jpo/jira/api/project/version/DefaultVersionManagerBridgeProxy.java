/*
 * Spring bean implementing VersionManagerBridgeProxy through inheritance only. It gives
 * JiraVersionAwareSpringProxy the version accessor, the VersionManagerBridge class and every
 * VersionManagerBridge bean Spring collected.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The explicit bean name is the fully qualified class name, not Spring's default decapitalized
 * simple name.
 */
@Component("com.atlassian.jpo.jira.api.project.version.DefaultVersionManagerBridgeProxy")
public class DefaultVersionManagerBridgeProxy
        extends JiraVersionAwareSpringProxy<VersionManagerBridge>
        implements VersionManagerBridgeProxy {

    @Autowired
    protected DefaultVersionManagerBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<VersionManagerBridge> beans) {
        super(jiraVersionAccessor, VersionManagerBridge.class, beans);
    }
}
