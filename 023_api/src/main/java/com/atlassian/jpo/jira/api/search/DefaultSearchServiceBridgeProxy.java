/*
 * Spring bean implementing SearchServiceBridgeProxy by inheritance alone. It hands the version
 * accessor and all SearchServiceBridge beans to JiraVersionAwareSpringProxy under the fully
 * qualified class name.
 */
package com.atlassian.jpo.jira.api.search;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.search.DefaultSearchServiceBridgeProxy")
public class DefaultSearchServiceBridgeProxy
        extends JiraVersionAwareSpringProxy<SearchServiceBridge>
        implements SearchServiceBridgeProxy {

    @Autowired
    protected DefaultSearchServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<SearchServiceBridge> beans) {
        super(jiraVersionAccessor, SearchServiceBridge.class, beans);
    }
}
