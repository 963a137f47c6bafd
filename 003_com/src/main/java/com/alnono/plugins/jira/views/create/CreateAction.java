package com.alnono.plugins.jira.views.create;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.alnono.plugins.jira.views.BaseAutheticatedRoadmapsView;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;

/**
 * Page for creating. The base view gets PluginPermission.or(FullEditor, NonPublishingEditor) as
 * its required permission, so Viewer and Admin are not listed for this page.
 */
public class CreateAction extends BaseAutheticatedRoadmapsView
{
    public CreateAction(PluginLicenseManager licenseManager, FeatureManager featureManager,
            FeatureExtension featureExtension, JiraAuthenticationContext authenticationContext,
            ApplicationProperties applicationProperties, PluginPermissions pluginPermissionHandler,
            PortfolioCustomWordingPersistence customWordingPersistence, JiraAgileAccessor agileAccessor, MetaDataUtils metaDataUtils,
            MauEventServiceBridgeProxy mauEventServiceBridgeProxy, LicenseServiceBridgeProxy licenseServiceBridgeProxy)
    {
        super(
                PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor),
                authenticationContext, licenseManager, featureManager, featureExtension, applicationProperties,
                pluginPermissionHandler, customWordingPersistence, agileAccessor, metaDataUtils, mauEventServiceBridgeProxy, licenseServiceBridgeProxy);
    }

    @Override
    public String execute() throws Exception
    {
        String actionResult = super.execute();
        // Tagging runs only after super.execute() so that it receives the action result. The same
        // result is then returned unchanged.
        super.tagCurrentRequestForMauTrackingIfSuccessful(actionResult);
        return actionResult;
    }
}
