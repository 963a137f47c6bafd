/*
 * Registers a Spring component under an explicit bean name that hands JiraVersionAwareSpringProxy
 * the version accessor, the CustomFieldServiceBridge class and every CustomFieldServiceBridge bean
 * in the context.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.fields.DefaultCustomFieldServiceBridgeProxy")
public class DefaultCustomFieldServiceBridgeProxy extends JiraVersionAwareSpringProxy<CustomFieldServiceBridge> implements CustomFieldServiceBridgeProxy {

    /**
     * Constructor injection fills the list with all beans of the bridge type, so a newly
     * registered implementation reaches the superclass without changes here.
     */
    @Autowired
    protected DefaultCustomFieldServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<CustomFieldServiceBridge> beans) {
        super(jiraVersionAccessor, CustomFieldServiceBridge.class, beans);
    }

}
