package com.alnono.plugins.jira.views;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.utils.JiraPropertyUtil;

import java.util.Set;

/**
 * A plug-in page for logged-in users: without a licence it shows the licence violation page,
 * without one of the required plug-in permissions the permission violation page.
 */
public abstract class BaseAutheticatedRoadmapsView extends JiraWebActionSupport {

    private static final Log LOGGER = Log.with(BaseAutheticatedRoadmapsView.class);

    public static final String LICENSE_VIOLATION = "licenseviolation";
    public static final String PERMISSION_VIOLATION = "permissionviolation";

    private final Set<PluginPermission> requiredPermissions;
    protected final JiraAuthenticationContext authenticationContext;
    protected final PluginLicenseManager licenseManager;
    protected final FeatureManager featureManager;
    protected final FeatureExtension featureExtension;
    protected final ApplicationProperties applicationProperties;
    protected final PluginPermissions pluginPermissions;
    protected final PortfolioCustomWordingPersistence customWordingPersistence;
    protected final JiraAgileAccessor agileAccessor;
    protected final MetaDataUtils metaDataUtils;
    private final MauEventServiceBridgeProxy mauEventServiceBridgeProxy;
    private final LicenseServiceBridgeProxy licenseServiceBridgeProxy;

    protected BaseAutheticatedRoadmapsView(Set<PluginPermission> requiredPermissions, JiraAuthenticationContext authenticationContext,
            PluginLicenseManager licenseManager, FeatureManager featureManager, FeatureExtension featureExtension,
            ApplicationProperties applicationProperties, PluginPermissions pluginPermissions,
            PortfolioCustomWordingPersistence customWordingPersistence, JiraAgileAccessor agileAccessor, MetaDataUtils metaDataUtils,
            MauEventServiceBridgeProxy mauEventServiceBridgeProxy, LicenseServiceBridgeProxy licenseServiceBridgeProxy) {
        this.requiredPermissions = requiredPermissions;
        this.authenticationContext = authenticationContext;
        this.licenseManager = licenseManager;
        this.featureManager = featureManager;
        this.featureExtension = featureExtension;
        this.applicationProperties = applicationProperties;
        this.pluginPermissions = pluginPermissions;
        this.customWordingPersistence = customWordingPersistence;
        this.agileAccessor = agileAccessor;
        this.metaDataUtils = metaDataUtils;
        this.mauEventServiceBridgeProxy = mauEventServiceBridgeProxy;
        this.licenseServiceBridgeProxy = licenseServiceBridgeProxy;
    }

    /**
     * The licence is checked first (unless skipped), then the plug-in permissions (unless
     * skipped); an anonymous user never passes the permission check.
     */
    @Override
    public String execute() throws Exception {
        if (!skipLicenceCheck() && !licenseServiceBridgeProxy.get().isLicensed()) {
            return LICENSE_VIOLATION;
        }
        if (!skipPluginLevelAuthentication()) {
            if (authenticationContext.getLoggedInUser() == null || !pluginPermissions.check(requiredPermissions)) {
                return PERMISSION_VIOLATION;
            }
        }
        return super.execute();
    }

    /**
     * Views that must show without a licence (e.g. the licence details) return true.
     */
    protected boolean skipLicenceCheck() {
        return false;
    }

    /**
     * Views that grant access by other means (e.g. a plan permission) return true.
     */
    public boolean skipPluginLevelAuthentication() {
        return false;
    }

    /**
     * Counts the user as active for the host's monthly active users when the page is shown.
     */
    protected void tagCurrentRequestForMauTrackingIfSuccessful(String actionResult) {
        if (SUCCESS.equals(actionResult)) {
            try {
                mauEventServiceBridgeProxy.get().setPortfolioApplicationForCurrentThread();
            } catch (Exception ex) {
                LOGGER.warnDebug(ex, "Could not tag the request for MAU tracking.");
            }
        }
    }

    @VelocityAccess
    public String getJiraVersion() {
        return applicationProperties.getString("jira.version");
    }

    /**
     * Null when the agile add-on is not installed.
     */
    @VelocityAccess
    public String getJiraAgileVersion() {
        return agileAccessor.getVersion().orNull();
    }

    @VelocityAccess
    public String getDateFormat() {
        return JiraPropertyUtil.getValueOrDefault(applicationProperties, "jira.lf.date.dmy");
    }

    /**
     * "true" or "false", as templates read flags.
     */
    protected static String toBooleanString(boolean value) {
        return String.valueOf(value);
    }
}
