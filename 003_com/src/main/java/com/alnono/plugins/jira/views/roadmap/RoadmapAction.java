/*
 * Backs the plan page and feeds its template. When the request carries an "id" parameter, execute
 * requires a logged-in user and checks that user's explicit Editor and Viewer permissions on that
 * plan. It rejects the request if both are Denied and records the plan among the user's recent
 * plans. It then runs the base action and, on success, publishes a page-load event and tags the
 * request for MAU tracking. The template getters load the plan lazily and cache it. The access
 * mode is worked out once from plan and plugin permissions and then reused. The
 * explicit-authorization fields are set in execute and read later by skipPluginLevelAuthentication
 * and by the access-mode logic, so execute must run first.
 */
package com.alnono.plugins.jira.views.roadmap;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserPropertyManager;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.opensymphony.module.propertyset.PropertySet;
import com.alnono.plugins.jira.utils.RecentPlans;
import com.alnono.plugins.jira.views.BaseAutheticatedRoadmapsView;
import com.alnono.plugins.jira.views.VelocityAccess;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.extensions.settings.SettingsExtension;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionAuthentication;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;
import com.alnono.roadmap.jira.common.analytics.PlanPageLoadEvent;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.utils.JiraPropertyUtil;

import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;

public class RoadmapAction extends BaseAutheticatedRoadmapsView {

    /**
     * These are the three possible results of getAccessMode; the template and PlanPageLoadEvent
     * receive one of them.
     */
    public static final String ACCESS_EDITOR_FULL = "editor-full";
    public static final String ACCESS_EDITOR_NONPUB = "editor-nonpub";
    public static final String ACCESS_VIEWER = "viewer";
    private final EventPublisher eventPublisher;
    private final PortfolioPlanPersistence planPersistence;
    private final PluginPermissions pluginPermissionHandler;
    private final PlanPermissions planPermissionHandler;
    private final SettingsExtension settingsExtension;

    /**
     * The user and their property set are captured once, in the constructor; both are null for an
     * anonymous request.
     */
    private final PropertySet propertySet;
    private final ApplicationUser applicationUser;
    /**
     * Stays null until a template getter loads the plan; if loading fails it remains null, so the
     * next getter tries again.
     */
    private IPlan currentPlan = null;
    private String accessMode = null;
    /**
     * Both fields start as Denied and only change when execute sees an "id" parameter, so without
     * one skipPluginLevelAuthentication returns false.
     */
    private PlanPermissionAuthentication explicitPlanAuthEditor = PlanPermissionAuthentication.Denied;
    private PlanPermissionAuthentication explicitPlanAuthViewer = PlanPermissionAuthentication.Denied;

    public RoadmapAction(
            PluginLicenseManager licenseManager,
            FeatureManager featureManager,
            UserPropertyManager userPropertyManager,
            JiraAuthenticationContext authenticationContext,
            ApplicationProperties applicationProperties,
            EventPublisher eventPublisher,
            MauEventServiceBridgeProxy mauEventServiceBridgeProxy,
            PortfolioPlanPersistence planPersistence,
            PluginPermissions pluginPermissionsHandler,
            PlanPermissions planPermissionHandler,
            PortfolioCustomWordingPersistence customWordingPersistence,
            FeatureExtension featureExtension,
            SettingsExtension settingsExtension,
            JiraAgileAccessor agileAccessor,
            MetaDataUtils metaDataUtils,
            LicenseServiceBridgeProxy licenseServiceBridgeProxy) {

        // Holding any one of the three plugin permissions meets the base requirement.
        super(PluginPermission.or(PluginPermission.FullEditor, PluginPermission.NonPublishingEditor,
                        PluginPermission.Viewer),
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

        this.eventPublisher = eventPublisher;
        this.planPersistence = planPersistence;
        this.pluginPermissionHandler = pluginPermissionsHandler;
        this.planPermissionHandler = planPermissionHandler;
        this.settingsExtension = settingsExtension;

        this.applicationUser = authenticationContext.getUser();
        // The property set is only looked up for a logged-in user; execute skips recording recent
        // plans when it is null.
        this.propertySet = applicationUser != null ? userPropertyManager.getPropertySet(applicationUser) : null;
    }

    @Override
    public String execute() throws Exception {
        // Without an "id" parameter, all plan-level checks are skipped and only the base action's
        // handling applies.
        String planId = getHttpRequest().getParameter("id");
        if (planId != null) {
            // A plan id with no logged-in user is rejected before any permission lookup.
            if (applicationUser == null) {
                return "permissionviolation";
            }

            // Each permission is checked separately and stored in fields because
            // skipPluginLevelAuthentication and getAccessModeNonCached read them after execute.
            explicitPlanAuthEditor = planPermissionHandler.check(planId, PlanPermission.Editor)
                    .getAuthentication(PlanPermission.Editor);
            explicitPlanAuthViewer = planPermissionHandler.check(planId, PlanPermission.Viewer)
                    .getAuthentication(PlanPermission.Viewer);

            // The request is rejected only when both results are Denied; any other value for
            // either one lets it through.
            if (explicitPlanAuthEditor == PlanPermissionAuthentication.Denied
                    && explicitPlanAuthViewer == PlanPermissionAuthentication.Denied) {
                return "permissionviolation";
            }

            // The plan is added to recent plans only after the permission check passes.
            if (propertySet != null) {
                RecentPlans.addPlan(planPersistence, propertySet, planId);
            }
        }

        // The plan authentication fields must already be set here, because the overridden
        // skipPluginLevelAuthentication reads them.
        String retVal = super.execute();
        if (SUCCESS.equals(retVal)) {
            // Building the event calls getAccessMode, which may load the plan and caches the mode
            // for the template.
            eventPublisher.publish(new PlanPageLoadEvent(
                    this.getAccessMode(),
                    this.getJiraAgileVersion() != null));
        }

        super.tagCurrentRequestForMauTrackingIfSuccessful(retVal);
        return retVal;
    }

    @VelocityAccess
    public String getPlanId() {
        // Returns "" rather than null when the plan cannot be loaded, because getPlanString maps a
        // missing plan to "".
        return getPlanString(new Function<IPlan, String>() {
            @Override
            public String apply(IPlan plan) {
                return plan.getId();
            }
        });
    }

    @VelocityAccess
    public String getPlanTitle() {
        // fetchPlan already replaces a null title, so this default only applies if getTitle still
        // returns null after that.
        return getPlanString(
                new Function<IPlan, String>() {
                    @Override
                    public String apply(IPlan plan) {
                        return plan.getTitle();
                    }
                },
                "(Untitled Plan)");
    }

    @VelocityAccess
    public String getPlanDetails() {
        // The details are already JavaScript-escaped by fetchPlan.
        return getPlanString(new Function<IPlan, String>() {
            @Override
            public String apply(IPlan plan) {
                return plan.getDetails();
            }
        });
    }

    @VelocityAccess
    public String getAccessMode() throws Exception {
        // The cached value is computed on the first call, usually during execute's event
        // publishing, and reused by later template calls.
        if (accessMode == null) {
            accessMode = getAccessModeNonCached();
        }

        return accessMode;
    }

    @Override
    @VelocityAccess
    public String getDateFormat() {
        return JiraPropertyUtil.getValueOrDefault(applicationProperties, "jira.lf.date.dmy");
    }

    @VelocityAccess
    public String getDaysPerWeek() {
        return JiraPropertyUtil.getValueOrDefault(applicationProperties, "jira.timetracking.days.per.week");
    }

    @VelocityAccess
    public String getHoursPerDay() {
        return settingsExtension.getHoursPerDaySetting();
    }

    @VelocityAccess
    public String getAutomaticCalculationEnabled() {
        return toBooleanString(featureExtension.isAutomaticCalculationOptionEnabled());
    }

    @VelocityAccess
    public String getFeedbackButtonEnabled() {
        return toBooleanString(featureExtension.isFeedbackButtonEnabled());
    }

    public String getTimeLineAnonymized() {
        return toBooleanString(featureExtension.isTimeLineAnonymized());
    }

    public String getBusinessValueColumnEnabled() {
        return toBooleanString(featureExtension.isBusinessValueColumnEnabled());
    }

    private String getPlanString(Function<IPlan, String> planStringFunction) {
        return getPlanString(planStringFunction, "");
    }

    /**
     * For example, if the plan fails to load, getPlanTitle returns "" rather than "(Untitled
     * Plan)". The defaultString only replaces a null value read from a plan that did load.
     */
    private String getPlanString(Function<IPlan, String> planStringFunction, String defaultString) {
        if (currentPlan == null) {
            currentPlan = fetchPlan();
        }

        if (currentPlan == null) {
            return "";
        }

        String retVal = planStringFunction.apply(currentPlan);
        // Guava's firstNonNull throws if both arguments are null; both callers pass a non-null
        // default, so it never does here.
        retVal = Objects.firstNonNull(retVal, defaultString);
        return retVal;
    }

    private IPlan fetchPlan() {
        try {
            // A null id is passed straight to persistence. If persistence returns null, getTitle
            // throws NullPointerException, which the catch turns into null, as it does every other
            // failure.
            String planId = getHttpRequest().getParameter("id");
            IPlan plan = planPersistence.getPlanWithCustomQuery(planId, false);

            if (plan.getTitle() == null) {
                plan.setTitle("(Untitled Plan)");
            }
            if (plan.getDetails() == null) {
                plan.setDetails("");
            }

            // Escaping makes the details usable inside a JavaScript string literal; for example,
            // a'b becomes a\'b.
            plan.setDetails(StringEscapeUtils.escapeJavaScript(plan.getDetails()));
            return plan;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean skipPluginLevelAuthentication() {
        // Returns true when either explicit plan check was Authorized; before execute has checked
        // a plan both fields are Denied, so it returns false.
        return explicitPlanAuthEditor == PlanPermissionAuthentication.Authorized
                || explicitPlanAuthViewer == PlanPermissionAuthentication.Authorized;
    }

    /**
     * With Editor plan permission, explicit editor authorization or FullEditor gives
     * "editor-full", NonPublishingEditor gives "editor-nonpub", and all other cases give "viewer".
     * For example, an Editor plan permission, explicit Denied, no FullEditor and
     * NonPublishingEditor gives "editor-nonpub". Every path other than the two editor ones ends in
     * "viewer".
     */
    private String getAccessModeNonCached() throws Exception {
        String planId = getPlanId();
        if (planId != null) {
            Collection<PlanPermission> planPermissions = planPermissionHandler.getPlanPermissions(planId);

            if (planPermissions.contains(PlanPermission.Editor)) {
                if (explicitPlanAuthEditor == PlanPermissionAuthentication.Authorized ||
                        pluginPermissionHandler.check(PluginPermission.FullEditor)) {
                    return ACCESS_EDITOR_FULL;
                } else if (pluginPermissionHandler.check(PluginPermission.NonPublishingEditor)) {
                    return ACCESS_EDITOR_NONPUB;
                } else if (pluginPermissionHandler.check(PluginPermission.Viewer)) {
                    return ACCESS_VIEWER;
                }
            } else if (planPermissions.contains(PlanPermission.Viewer)) {
                if (explicitPlanAuthViewer == PlanPermissionAuthentication.Authorized ||
                        pluginPermissionHandler.check(PluginPermission.or(PluginPermission.FullEditor,
                                PluginPermission.NonPublishingEditor, PluginPermission.Viewer))) {
                    return ACCESS_VIEWER;
                }
            }
        }
        return ACCESS_VIEWER;
    }

}
