/*
 * Spring component that receives every LicenseServiceBridge bean and passes them, with the Jira
 * version accessor and the feature accessor, to JiraVersionAwareSpringProxy. Callers reach a
 * bridge through the LicenseServiceBridgeProxy interface.
 */
package com.atlassian.jpo.jira.api.license;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.google.common.base.Optional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.license.DefaultLicenseServiceBridgeProxy")
class DefaultLicenseServiceBridgeProxy extends JiraVersionAwareSpringProxy<LicenseServiceBridge> implements LicenseServiceBridgeProxy
{
    @Autowired
    protected DefaultLicenseServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<LicenseServiceBridge> bridges, final FeatureAccessor featureAccessor)
    {
        // Guava's Optional.of rejects null, so Spring must supply a feature accessor.
        super(jiraVersionAccessor, LicenseServiceBridge.class, bridges, Optional.of(featureAccessor) );
    }

}
