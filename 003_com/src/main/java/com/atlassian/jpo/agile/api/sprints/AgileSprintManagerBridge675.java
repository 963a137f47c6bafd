/*
 * Provides the sprint manager bridge for versions from 6.7.5 inclusive up to 1000.0.4 exclusive.
 * All of its behaviour comes from BaseAgileSprintManagerBridge675, and this class only chooses how
 * the sprint manager is reached. The constructor passes the base class an outcome handler and a
 * direct service accessor. Both are built from the same agile bundle key and the component name
 * sprintManagerImpl.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintManagerBridge675")
@SupportedVersions(minInclusive = "6.7.5", maxExclusive = "1000.0.4")
class AgileSprintManagerBridge675 extends BaseAgileSprintManagerBridge675 implements AgileSprintManagerBridge
{
    
    /**
     * The component id inside the agile bundle, which both the handler and the accessor look up.
     */
    private static final String SPRINT_MANAGER_COMPONENT_NAME = "sprintManagerImpl";
    
    @Autowired
    public AgileSprintManagerBridge675(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final SearchRequestManager searchRequestManager,
            final AgileCustomFieldsServiceBridgeProxy agileCustomFieldServiceBridgeProxy)
    {
        // The handler and the accessor are created here from one provider and one component name.
        // This means the base class always receives two views of the same sprint manager
        // component.
        super(bundleServiceAccessorProvider,
                searchRequestManager,
                agileCustomFieldServiceBridgeProxy,
                new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", SPRINT_MANAGER_COMPONENT_NAME),
                bundleServiceAccessorProvider.createUnsafeServiceAccessor("com.pyxis.greenhopper.jira", SPRINT_MANAGER_COMPONENT_NAME));
    }

}
