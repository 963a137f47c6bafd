/*
 * Registers a Spring component under an explicit bean name that gives JiraVersionAwareSpringProxy
 * the version accessor, the CustomFieldUpdateBridge class and each CustomFieldUpdateBridge bean
 * found in the context.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.fields.DefaultCustomFieldUpdateBridgeProxy")
public class DefaultCustomFieldUpdateBridgeProxy extends JiraVersionAwareSpringProxy<CustomFieldUpdateBridge> implements CustomFieldUpdateBridgeProxy {

    /**
     * Spring injects every CustomFieldUpdateBridge bean into this list, so adding an
     * implementation bean adds it to what the superclass receives.
     */
    @Autowired
    protected DefaultCustomFieldUpdateBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<CustomFieldUpdateBridge> beans) {
        super(jiraVersionAccessor, CustomFieldUpdateBridge.class, beans);
    }

}
