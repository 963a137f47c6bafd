/*
 * Spring component that receives every PluginStartUpTaskServiceBridge bean and passes them, with
 * the Jira version accessor and the feature accessor, to JiraVersionAwareSpringProxy.
 * StartUpTaskCollector calls get on it to reach a bridge and hand over the version-filtered
 * start-up tasks.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.google.common.base.Optional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.lifecycle.DefaultStartUpTaskServiceBridgeProxy")
class DefaultStartUpTaskServiceBridgeProxy extends JiraVersionAwareSpringProxy<PluginStartUpTaskServiceBridge> implements PluginStartUpTaskServiceBridgeProxy
{
    @Autowired
    DefaultStartUpTaskServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<PluginStartUpTaskServiceBridge> beans, final FeatureAccessor featureAccessor)
    {
        // Optional.of rejects null, so a feature accessor is required.
        super(jiraVersionAccessor, PluginStartUpTaskServiceBridge.class, beans, Optional.of(featureAccessor));
    }
}
