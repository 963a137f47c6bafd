package com.alnono.plugins.jira.views.customwording;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.sal.api.websudo.WebSudoRequired;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.alnono.plugins.jira.views.BaseAutheticatedRoadmapsView;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;

/**
 * WebSudoRequired makes SAL ask for a secure administrator session before this action runs. The
 * base view is also given only the Admin permission, so both restrictions apply here.
 */
@WebSudoRequired
public class CustomWordingAction extends BaseAutheticatedRoadmapsView
{
    public CustomWordingAction(PluginLicenseManager licenseManager, FeatureManager featureManager,
            FeatureExtension featureExtension, JiraAuthenticationContext authenticationContext,
            ApplicationProperties applicationProperties, PluginPermissions pluginPermissionHandler,
            PortfolioCustomWordingPersistence customWordingPersistence, JiraAgileAccessor agileAccessor, MetaDataUtils metaDataUtils,
            MauEventServiceBridgeProxy mauEventServiceBridgeProxy, LicenseServiceBridgeProxy licenseServiceBridgeProxy) {
        super(PluginPermission.or(PluginPermission.Admin), authenticationContext, licenseManager,
                featureManager, featureExtension, applicationProperties, pluginPermissionHandler, customWordingPersistence, agileAccessor, metaDataUtils, mauEventServiceBridgeProxy, licenseServiceBridgeProxy);
    }

    @Override
    public String execute() throws Exception
    {
        String actionResult = super.execute();
        // This follows the same order as the other tracked views: run the base action, pass its
        // result to MAU tagging, then return it unchanged.
        super.tagCurrentRequestForMauTrackingIfSuccessful(actionResult);
        return actionResult;
    }
}
