/*
 * Spring bean implementing VersionServiceBridgeProxy without code of its own. The constructor
 * supplies JiraVersionAwareSpringProxy with the version accessor and all VersionServiceBridge
 * implementations in the context.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.DefaultVersionServiceBridgeProxy")
public class DefaultVersionServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<VersionServiceBridge>
        implements VersionServiceBridgeProxy {

    @Autowired
    protected DefaultVersionServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<VersionServiceBridge> beans) {
        // The interface class is passed explicitly because the List's element type is erased at
        // runtime.
        super(jiraVersionAccessor, VersionServiceBridge.class, beans);
    }
}
