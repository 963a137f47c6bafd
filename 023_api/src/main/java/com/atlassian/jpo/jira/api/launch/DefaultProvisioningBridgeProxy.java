/*
 * Spring injects every ProvisioningBridge bean as a list into this component. It passes that list,
 * the JIRA version accessor, the bridge type and the feature accessor to its version-aware
 * superclass. The class adds no behaviour beyond this constructor.
 */
package com.atlassian.jpo.jira.api.launch;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.google.common.base.Optional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Looks up the ProvisioningBridge for the current version of JIRA.
 */
@Component ("com.atlassian.jpo.jira.api.launch.DefaultProvisioningBridgeProxy")
public class DefaultProvisioningBridgeProxy extends JiraVersionAwareSpringProxy<ProvisioningBridge> implements ProvisioningBridgeProxy
{
    @Autowired
    protected DefaultProvisioningBridgeProxy(
            JiraVersionAccessor jiraVersionAccessor,
            List<ProvisioningBridge> provisioningBridgeList,
            FeatureAccessor featureAccessor)
    {
        // Optional.of is used because the feature accessor is always supplied here, so a null
        // argument fails at once instead of being treated as absent.
        super(jiraVersionAccessor, ProvisioningBridge.class, provisioningBridgeList, Optional.of(featureAccessor));
    }
}
