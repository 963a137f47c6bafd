/*
 * Registers a Spring proxy for JiraPropertiesBridge. It receives the JIRA version accessor, the
 * interface type and every JiraPropertiesBridge bean that Spring finds, and leaves the choice
 * among them to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.properties;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.properties.DefaultJiraPropertiesBridgeProxy")
class DefaultJiraPropertiesBridgeProxy extends JiraVersionAwareSpringProxy<JiraPropertiesBridge>
        implements JiraPropertiesBridgeProxy
{

    @Autowired
    protected DefaultJiraPropertiesBridgeProxy(final JiraVersionAccessor versionAccessor, final List<JiraPropertiesBridge> beans)
    {
        super(versionAccessor, JiraPropertiesBridge.class, beans);
    }
}
