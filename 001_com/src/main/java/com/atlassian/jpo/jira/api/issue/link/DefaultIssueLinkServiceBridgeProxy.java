/*
 * Spring-managed proxy for IssueLinkServiceBridge that is exported as a service. Spring injects
 * every IssueLinkServiceBridge bean into the list, and the constructor passes that list, the
 * interface type and the version accessor to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.link.DefaultIssueLinkServiceBridgeProxy")
@ExportAsService
public class DefaultIssueLinkServiceBridgeProxy extends JiraVersionAwareSpringProxy<IssueLinkServiceBridge>
        implements IssueLinkServiceBridgeProxy
{
    /**
     * The constructor is protected, and Spring calls it through reflection when it creates the
     * bean.
     */
    @Autowired
    protected DefaultIssueLinkServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor,
            final List<IssueLinkServiceBridge> beans)
    {
        super(jiraVersionAccessor, IssueLinkServiceBridge.class, beans);
    }
}
