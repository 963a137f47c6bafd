package com.alnono.plugins.jira.views.licenses;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.sal.api.websudo.WebSudoRequired;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.alnono.plugins.jira.views.BaseAutheticatedRoadmapsView;
import com.alnono.plugins.jira.views.VelocityAccess;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;

import org.joda.time.DateTime;

/**
 * Admin-only license details page behind WebSudo. Unlike the create and custom wording views, its
 * execute adds no MAU tagging.
 */
@WebSudoRequired
public class DetailsAction extends BaseAutheticatedRoadmapsView
{

    private static final Log LOGGER = Log.with(DetailsAction.class);

    public DetailsAction(PluginLicenseManager licenseManager, FeatureManager featureManager, FeatureExtension featureExtension,
                         ApplicationProperties applicationProperties, JiraAuthenticationContext authenticationContext,
                         PluginPermissions pluginPermissionHandler, PortfolioCustomWordingPersistence customWordingPersistence,
                         MetaDataUtils metaDataUtils, JiraAgileAccessor agileAccessor,
                         MauEventServiceBridgeProxy mauEventServiceBridgeProxy,
                         LicenseServiceBridgeProxy licenseServiceBridgeProxy)
    {
        super(
                PluginPermission.or(PluginPermission.Admin), authenticationContext, licenseManager, featureManager,
                featureExtension, applicationProperties, pluginPermissionHandler, customWordingPersistence,
                agileAccessor, metaDataUtils, mauEventServiceBridgeProxy, licenseServiceBridgeProxy
        );
    }

    /**
     * This returns true for the base view's skipLicenceCheck hook. getIsLicensed() is what tells
     * the template whether a license is present.
     */
    @Override
    protected boolean skipLicenceCheck() {
        return true;
    }

    @Override
    public String execute() throws Exception
    {
        // The result is returned without calling tagCurrentRequestForMauTrackingIfSuccessful, so
        // this page is not tagged for MAU tracking.
        String actionResult = super.execute();
        return actionResult;
    }

    @VelocityAccess
    public boolean getIsLicensed() {
        // This is true only when the Option from getLicense() holds a license.
        return licenseManager.getLicense().isDefined();
    }

    @VelocityAccess
    public boolean isAgileAvailable() {
        return agileAccessor.isAvailable();
    }

    @VelocityAccess
    public boolean isAgileAvailableAndLicensed() {
        return agileAccessor.isAvailableAndLicensed();
    }

    @VelocityAccess
    public String getLicensedTo() {
        return getValueOrUnknown(licenseManager.getLicense().get().getOrganization().getName());
    }

    @VelocityAccess
    public String getPluginVersion() {
        return metaDataUtils.getVersion().toString();
    }

    @VelocityAccess
    public String getPurchaseDate() {
        // A null purchase date yields "Unknown" without logging. Any exception while formatting is
        // logged at WARN and also yields "Unknown".
        if (licenseManager.getLicense().get().getPurchaseDate() != null) {
            try {
                return getValueOrUnknown(formatDate(getDmyDateFormatter(), licenseManager.getLicense().get().getPurchaseDate()));
            } catch (Exception ex) {
                LOGGER.warn("Could not retrieve purchase date.");
                LOGGER.exception(ex, Log.LogLevel.WARN);
                return "Unknown";
            }

        }

        return "Unknown";
    }

    @Override
    @VelocityAccess
    public String getJiraVersion() {
        try {
            // The edition is optional. With version "X" and edition "server" the result is "X
            // (SERVER)". Without an edition only the version is returned, which may itself be
            // null.
            String jiraVersion = applicationProperties.getString("jira.version");
            String edition = applicationProperties.getString("jira.edition");

            if (edition == null) {
                return jiraVersion;
            }
            return String.format("%s (%s)", jiraVersion, edition.toUpperCase());
        } catch (Exception ex) {
            LOGGER.warn("Could not retrieve JIRA version.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return "Unknown";
        }
    }

    @VelocityAccess
    public String getLicenseType() {
        return getValueOrUnknown(licenseManager.getLicense().get().getLicenseType().name());
    }

    @VelocityAccess
    public String getMaintenanceExpiryDate() {
        try {
            // An undefined expiry Option gives "Unknown" directly. Any exception while reading or
            // formatting is logged at WARN and also gives "Unknown".
            if (!licenseManager.getLicense().get().getMaintenanceExpiryDate().isDefined()) {
                return "Unknown";
            }
            return getValueOrUnknown(formatDate(getDmyDateFormatter(), licenseManager.getLicense().get().getMaintenanceExpiryDate().get()));
        } catch (Exception ex) {
            LOGGER.warn("Could not retrieve maintenance expiry date.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return "Unknown";
        }
    }

    /**
     * Only null maps to "Unknown"; an empty string is returned as is.
     */
    private static String getValueOrUnknown(String val) {
        if (val != null) {
            return val;
        } else {
            return "Unknown";
        }
    }

    /**
     * A null formatter or date returns null instead of throwing, and callers turn that into
     * "Unknown". The Joda DateTime is converted to java.util.Date because that is what the JIRA
     * formatter takes.
     */
    private static String formatDate(DateTimeFormatter formatter, DateTime date){
        if (formatter == null || date == null) {
            return null;
        }
        java.util.Date d = date.toDate();
        return formatter.format(d);
    }
}
