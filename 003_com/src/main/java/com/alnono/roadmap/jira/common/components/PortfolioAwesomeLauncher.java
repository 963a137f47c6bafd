/*
 * Starts the plugin only after three separate startup signals have all arrived: Spring finishing
 * property setup, the SAL start callback, and the plugin-enabled event for this plugin's key. Each
 * signal is recorded in a shared synchronized set, and whichever signal completes the set triggers
 * one launch. The launch flushes ActiveObjects, seeds default configuration and permissions, and
 * then marks the launch state. From afterPropertiesSet until destroy, the instance is registered
 * on the event publisher. It forwards issue update and delete events to a JiraIssueEventHandler,
 * but only once all three signals are in.
 */
package com.alnono.roadmap.jira.common.components;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.sal.api.lifecycle.LifecycleAware;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioConfigurationPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.jira.common.components.init.LaunchStateService;
import com.alnono.roadmap.jira.common.components.issues.IssueEventWrapper;
import com.alnono.roadmap.jira.common.components.issues.JiraIssueEventHandler;
import com.alnono.roadmap.jira.common.components.issues.SyncableFields;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.DefaultPermissionService;
import com.alnono.roadmap.jira.common.components.utils.DevelopmentMode;

import java.util.EnumSet;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class PortfolioAwesomeLauncher implements LifecycleAware, InitializingBean, DisposableBean {

    private static final Log LOGGER = Log.with(PortfolioAwesomeLauncher.class);

    /**
     * Compared with the key carried by each PluginEnabledEvent; events for other plugins are
     * ignored.
     */
    public static final String PLUGIN_KEY = "com.alnono.roadmaps-jira";

    private final EventPublisher eventPublisher;

    private final ActiveObjects ao;

    private final JiraIssueEventHandler jiraIssueEventHandler;

    private final GroupManager groupManager;

    private final PortfolioPermissionPersistence permissionPersistence;

    private final PortfolioConfigurationPersistence configurationPersistence;

    private final LicenseExtension licenseExtension;

    private final DefaultPermissionService defaultPermissionService;

    private final LaunchStateService launchStateService;

    // The plugin is launched once all of these events have been received.
    enum LifecycleEvent {
        AFTER_PROPERTIES_SET, PLUGIN_ENABLED, LIFECYCLE_AWARE_ON_START
    }

    /**
     * Records which signals have arrived. EnumSet is not thread-safe, so it is read and written
     * only inside the synchronized isLifecycleReady methods. It is never cleared, so readiness is
     * permanent for this instance.
     */
    @GuardedBy("this")
    private final Set<LifecycleEvent> lifecycleEvents = EnumSet.noneOf(LifecycleEvent.class);

    /**
     * Several collaborators are used only to build the issue event handler, which is created here
     * rather than injected.
     */
    public PortfolioAwesomeLauncher(EventPublisher eventPublisher, ActiveObjects ao, GroupManager groupManager, SyncableFields syncableFields,
            ConnectionProvider connectionProvider, PortfolioPlanPersistence planPersistence, PortfolioPermissionPersistence permissionPersistence,
            PortfolioConfigurationPersistence configurationPersistence, PortfolioExtensionLinkPersistence extensionLinkPersistence,
            PortfolioWorkItemPersistence workItemPersistence, PortfolioEstimatePersistence estimatePersistence, WorkItemExtension workItemExtension,
            LicenseExtension licenseExtension, DefaultPermissionService defaultPermissionService, ApplicationProperties applicationProperties,
            SynchronizationFlagHandler flagHandler, LaunchStateService launchStateService) {

        this.defaultPermissionService = defaultPermissionService;
        this.launchStateService = launchStateService;

        // Done first so that everything logged under com.alnono afterwards appears at info
        // level in development mode.
        if (DevelopmentMode.isOn()) {
            Log.with("com.alnono").setInfoLogLevel();
        }

        this.eventPublisher = eventPublisher;
        this.ao = ao;
        this.groupManager = groupManager;
        this.permissionPersistence = permissionPersistence;
        this.configurationPersistence = configurationPersistence;
        this.licenseExtension = licenseExtension;

        jiraIssueEventHandler = new JiraIssueEventHandler(flagHandler, connectionProvider, workItemPersistence, estimatePersistence,
                planPersistence, extensionLinkPersistence, workItemExtension, applicationProperties, syncableFields);
    }

    @Override
    public void afterPropertiesSet() {
        // onPluginEnabled and onIssueEvent receive nothing until this registration, so
        // PLUGIN_ENABLED cannot be recorded before it.
        registerListener();
        onLifecycleEvent(LifecycleEvent.AFTER_PROPERTIES_SET);
    }

    /**
     * Records the SAL start signal.
     */
    public void onStart() {
        onLifecycleEvent(LifecycleEvent.LIFECYCLE_AWARE_ON_START);
    }

    @EventListener
    public void onPluginEnabled(PluginEnabledEvent event) {
        // Enable events for other plugins also reach this listener; only a key equal to PLUGIN_KEY
        // counts.
        if (PLUGIN_KEY.equals(event.getPlugin().getKey())) {
            onLifecycleEvent(LifecycleEvent.PLUGIN_ENABLED);
        }
    }

    /**
     * Can be entered from the three signal sources at different times. Only the call whose event
     * completes the set reaches launch, so launch runs at most once. If launch throws, the error
     * is logged and setLaunched is skipped, and no later signal can retry because the set is
     * already full.
     */
    private void onLifecycleEvent(LifecycleEvent event) {
        LOGGER.info("Got Lifecycle event: " + event);

        if (isLifecycleReady(event)) {
            LOGGER.info("Got the last lifecycle event... Time to get started!");

            try {
                launch();
                launchStateService.setLaunched();
            } catch (Exception ex) {
                LOGGER.error("Unexpected error during launch");
                LOGGER.exception(ex, Log.LogLevel.ERROR);
            }
        }
    }

    /**
     * Set.add returns false for an event already seen, so a repeated signal never counts as the
     * completing one, even when the set is full.
     */
    private synchronized boolean isLifecycleReady(LifecycleEvent event) {
        return lifecycleEvents.add(event) && isLifecycleReady();
    }

    /**
     * True once all enum values are recorded. onIssueEvent uses this check on its own, so it
     * reflects the signals received, not whether launch finished.
     */
    private synchronized boolean isLifecycleReady() {
        return lifecycleEvents.size() == LifecycleEvent.values().length;
    }

    /**
     * ActiveObjects is flushed before configuration is read and written. Exceptions from flushAll
     * propagate to onLifecycleEvent, while initConfiguration catches its own.
     */
    private void launch() throws Exception {
        LOGGER.info("");
        LOGGER.info("=======================================");
        LOGGER.info("=== Lauching Portfolio for JIRA ... ===");
        LOGGER.info("=======================================");
        LOGGER.info("");

        initActiveObjects();
        initConfiguration();

        LOGGER.info("");
        LOGGER.info("================================================");
        LOGGER.info("=== Portfolio for JIRA launched successfully ===");
        LOGGER.info("================================================");
        LOGGER.info("");
    }

    /**
     * Undoes the registration made in afterPropertiesSet, so the publisher stops delivering events
     * to this instance.
     */
    @Override
    public void destroy() throws Exception {
        unregisterListener();
    }

    private void registerListener() {
        LOGGER.info("Registering eventPublisher listener");
        eventPublisher.register(this);
    }

    private void unregisterListener() {
        LOGGER.info("Unregistering eventPublisher listener");
        eventPublisher.unregister(this);
    }

    private void initActiveObjects() {
        LOGGER.info("Initalizing ActiveObjects");
        ao.flushAll();
    }

    /**
     * Three cases. A never-initialized instance gets default editor and labs permissions, is
     * initialized, and is stored with init state 1. An initialized but unlicensed instance whose
     * init state is absent or below 1 gets the permissions and state 1 without being
     * reinitialized. A licensed, initialized instance is left alone. Storing state 1 keeps the
     * unlicensed path from resetting permissions on every launch.
     */
    private void initConfiguration() {
        try {
            LOGGER.info("Initializing Portfolio configurations...");
            boolean initialized = configurationPersistence.isInitialized();
            if (!initialized) {
                LOGGER.info("Configuring for new instance...");
                defaultPermissionService.setDefaultEditorPermissions();
                defaultPermissionService.setDefaultLabsPermissions();
                configurationPersistence.initialize();
                configurationPersistence.setInitState(1);
                LOGGER.info("Configurations successfully initialized.");
            } else {
                boolean licensed = licenseExtension.getLicenseData().isValid();
                if (!licensed) {
                    Optional<Integer> initState = configurationPersistence.getInitState();
                    if (!initState.isPresent() || initState.get() < 1) {
                        LOGGER.info("Configuring for updated unlicensed instance...");
                        defaultPermissionService.setDefaultEditorPermissions();
                        defaultPermissionService.setDefaultLabsPermissions();
                        configurationPersistence.setInitState(1);
                        LOGGER.info("Configurations successfully initialized.");
                    }
                } else {
                    LOGGER.info("Configurations have already been initialized.");
                }
            }
        } catch (Exception ex) {
            // The failure is logged and swallowed, so launch still completes and the launch state
            // is still set.
            LOGGER.warn("Failed to initialize Portfolio configuration, plugin system not ready yet.");
            LOGGER.exception(ex);
        }
    }

    @EventListener
    public void onIssueEvent(IssueEvent issueEvent) {
        // Events arriving before all three signals are dropped, not queued.
        if (!isLifecycleReady()) {
            LOGGER.info("IssueEvent received by Portfolio for JIRA, but the plugin is still in startup. Event will be ignored.");
            return;
        }

        Long eventTypeId = issueEvent.getEventTypeId();
        // Only update and delete events are handled; other issue event types pass through with no
        // action. For a deletion, only the issue key is passed on.
        if (eventTypeId.equals(EventType.ISSUE_UPDATED_ID)) {
            jiraIssueEventHandler.handleIssueUpdatedEvent(new IssueEventWrapper(issueEvent));
        } else if (eventTypeId.equals(EventType.ISSUE_DELETED_ID)) {
            Issue issue = issueEvent.getIssue();
            jiraIssueEventHandler.handleIssueDeleted(issue.getKey());
        }
    }

}
