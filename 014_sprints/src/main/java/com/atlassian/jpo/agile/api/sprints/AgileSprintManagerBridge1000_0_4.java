/*
 * Spring component that supplies the sprint manager bridge for agile versions from 1000.0.4 up to
 * 1000.0.5, keeping the inherited base bridge behaviour and wiring in the sprint manager class
 * name.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The upper bound is exclusive, so 1000.0.5 itself falls outside this bridge's range.
 */
@SupportedVersions (minInclusive = "1000.0.4", maxExclusive = "1000.0.5")
@Component ("com.atlassian.jpo.agile.api.sprints.AgileSprintManagerBridge1000_0_4")
public class AgileSprintManagerBridge1000_0_4 extends BaseAgileSprintManagerBridge675 implements
    AgileSprintManagerBridge
{
    // Static but not final, so every instance shares this one class name.
    private static String SPRINT_MANAGER_CLASS = "com.atlassian.greenhopper.service.sprint.SprintManager";

    @Autowired
    public AgileSprintManagerBridge1000_0_4(BundleServiceAccessorProvider agileAccessor,
                                            SearchRequestManager searchRequestManager,
                                            AgileCustomFieldsServiceBridgeProxy agileCustomFieldServiceBridgeProxy)
    {
        // One class name goes to both the outcome handler and the service accessor, so both point
        // at the same sprint manager.
        super(agileAccessor, searchRequestManager, agileCustomFieldServiceBridgeProxy, 
              new BundleServiceServiceOutcomeHandler(agileAccessor,SPRINT_MANAGER_CLASS),
              agileAccessor.createServiceAccessor(SPRINT_MANAGER_CLASS));
    }
}
