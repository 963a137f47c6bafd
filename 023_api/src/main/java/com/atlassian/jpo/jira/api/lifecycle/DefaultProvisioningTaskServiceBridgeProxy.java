/*
 * Spring component that receives every PluginProvisioningTaskServiceBridge bean and passes them,
 * with the Jira version accessor and the feature accessor, to JiraVersionAwareSpringProxy.
 * ProvisioningTaskCollector calls get on it to reach a bridge and hand over the version-filtered
 * provisioning tasks.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.google.common.base.Optional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.lifecycle.DefaultProvisioningTaskServiceBridgeProxy")
class DefaultProvisioningTaskServiceBridgeProxy extends JiraVersionAwareSpringProxy<PluginProvisioningTaskServiceBridge> implements PluginProvisioningTaskServiceBridgeProxy
{
    @Autowired
    DefaultProvisioningTaskServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<PluginProvisioningTaskServiceBridge> beans, final FeatureAccessor featureAccessor)
    {
        // Guava's Optional.of rejects null, so Spring must supply a feature accessor.
        super(jiraVersionAccessor, PluginProvisioningTaskServiceBridge.class, beans, Optional.of(featureAccessor));
    }
}
