package com.alnono.plugins.jira.views.licenses;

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
 * There is no execute override, so the base execute runs unchanged and the request is not MAU
 * tagged. Unlike the admin pages, this class carries no WebSudoRequired.
 */
public class ViolationAction extends BaseAutheticatedRoadmapsView
{
    public ViolationAction(PluginLicenseManager licenseManager, FeatureManager featureManager, FeatureExtension featureExtension,
                           JiraAuthenticationContext authenticationContext, ApplicationProperties applicationProperties,
                           PluginPermissions pluginPermissionsHandler, PortfolioCustomWordingPersistence customWordingPersistence,
                           JiraAgileAccessor agileAccessor, MetaDataUtils metaDataUtils, MauEventServiceBridgeProxy mauEventServiceBridgeProxy,
                           LicenseServiceBridgeProxy licenseServiceBridgeProxy)
    {
        // All four roles are listed here (FullEditor, NonPublishingEditor, Viewer, Admin), the
        // widest permission set of these views, so the violation page is reachable for every one
        // of them.
        super(
                PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor, PluginPermission.Viewer, PluginPermission.Admin), authenticationContext, licenseManager, featureManager,
                featureExtension, applicationProperties, pluginPermissionsHandler, customWordingPersistence, agileAccessor, metaDataUtils, mauEventServiceBridgeProxy, licenseServiceBridgeProxy
        );
    }
}
