/*
 * Spring service that, on each get() call, resolves the SubtaskManagerBridge that the
 * BridgeManager reports as supported for the current Jira version. It uses the shared
 * JiraVersionAwareSpringProxy logic over all injected SubtaskManagerBridge beans.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default version aware proxy class for {@link SubtaskManagerBridge}.
 */
@Component("com.atlassian.jpo.jira.api.issue.DefaultSubtaskManagerBridgeProxy")
@ExportAsService
public class DefaultSubtaskManagerBridgeProxy extends JiraVersionAwareSpringProxy<SubtaskManagerBridge> implements SubtaskManagerBridgeProxy
{
    @Autowired
    protected DefaultSubtaskManagerBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<SubtaskManagerBridge> beans)
    {
        // Passing SubtaskManagerBridge.class lets a failed lookup report which interface had no
        // bridge.
        super(jiraVersionAccessor, SubtaskManagerBridge.class, beans);
    }
}
