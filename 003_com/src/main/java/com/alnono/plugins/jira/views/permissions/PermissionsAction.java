/*
 * Serves an admin-only page behind web sudo. The constructor passes an Admin-only plugin
 * permission requirement and the injected services to the shared authenticated view base. Each
 * execution runs the base action and then uses its result to decide on tagging the request for MAU
 * tracking.
 */
package com.alnono.plugins.jira.views.permissions;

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
 * Web sudo makes the platform ask an administrator to re-authenticate before the action runs, on
 * top of the plugin-permission requirement passed to the base class.
 */
@WebSudoRequired
public class PermissionsAction extends BaseAutheticatedRoadmapsView {

    public PermissionsAction(
            PluginLicenseManager licenseManager,
            FeatureManager featureManager,
            FeatureExtension featureExtension,
            JiraAuthenticationContext authenticationContext,
            ApplicationProperties applicationProperties,
            PluginPermissions pluginPermissionsHandler,
            PortfolioCustomWordingPersistence customWordingPersistence,
            JiraAgileAccessor agileAccessor,
            MetaDataUtils metaDataUtils,
            MauEventServiceBridgeProxy mauEventServiceBridgeProxy,
            LicenseServiceBridgeProxy licenseServiceBridgeProxy) {

        // The requirement set holds Admin alone, so no editor or viewer plugin permission
        // satisfies it.
        super(PluginPermission.or(PluginPermission.Admin),
                authenticationContext,
                licenseManager,
                featureManager,
                featureExtension,
                applicationProperties,
                pluginPermissionsHandler,
                customWordingPersistence,
                agileAccessor,
                metaDataUtils,
                mauEventServiceBridgeProxy,
                licenseServiceBridgeProxy);
    }

    @Override
    public String execute() throws Exception {
        // Tagging must follow the base execute because the helper takes that result string; the
        // result is then returned unchanged.
        String actionResult = super.execute();
        super.tagCurrentRequestForMauTrackingIfSuccessful(actionResult);
        return actionResult;
    }
}
