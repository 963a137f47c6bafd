/*
 * Registers a Spring component under an explicit bean name that hands JiraVersionAwareSpringProxy
 * the version accessor, the FeatureManagerBridge class and every FeatureManagerBridge bean in the
 * context.
 */
package com.atlassian.jpo.jira.api.features;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.features.DefaultFeatureManagerBridgeProxy")
class DefaultFeatureManagerBridgeProxy extends JiraVersionAwareSpringProxy<FeatureManagerBridge> implements FeatureManagerBridgeProxy {

    /**
     * Spring fills the List parameter with all matching beans, so registering another
     * implementation passes it on here.
     */
    @Autowired
    protected DefaultFeatureManagerBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<FeatureManagerBridge> beans) {
        super(jiraVersionAccessor, FeatureManagerBridge.class, beans);
    }

}
