/*
 * Spring component that exposes the CustomFieldHelperBridge implementation matching the running
 * Jira version, via the inherited get().
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.fields.DefaultCustomFieldHelperBridgeProxy")
public class DefaultCustomFieldHelperBridgeProxy extends JiraVersionAwareSpringProxy<CustomFieldHelperBridge> implements CustomFieldHelperBridgeProxy
{
    // Spring injects every CustomFieldHelperBridge bean, and the base class picks one per call,
    // else throws.
    @Autowired
    protected DefaultCustomFieldHelperBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<CustomFieldHelperBridge> beans)
    {
        super(jiraVersionAccessor, CustomFieldHelperBridge.class, beans);
    }
}
