/*
 * Spring service that hands out the IssueServiceBridge matching the running Jira version. The
 * inherited get() reads the version and asks a BridgeManager built from every injected
 * IssueServiceBridge bean. When no bean fits, it throws NoBridgeAvailableException.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default version aware proxy class for {@link IssueServiceBridge}.
 */
@Component("com.atlassian.jpo.jira.api.issue.DefaultIssueServiceBridgeProxy")
@ExportAsService
public class DefaultIssueServiceBridgeProxy extends JiraVersionAwareSpringProxy<IssueServiceBridge> implements IssueServiceBridgeProxy
{
    @Autowired
    protected DefaultIssueServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<IssueServiceBridge> beans)
    {
        // The class token is used only to name the interface in the warning and the exception when
        // no bridge fits.
        super(jiraVersionAccessor, IssueServiceBridge.class, beans);
    }
}
