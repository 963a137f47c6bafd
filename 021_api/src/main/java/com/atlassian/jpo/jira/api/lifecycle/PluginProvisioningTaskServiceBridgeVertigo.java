/*
 * Runs the plugin's provisioning tasks once the tenanted platform reports that it is initialised.
 * The bean registers itself as a platform-initialised listener after construction and unregisters
 * before destruction. The task list is shared state: it is empty until setProvisioningTasks
 * supplies one, and it is read when the event arrives. Tasks run only through that event, because
 * the external trigger is ignored.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import cloud.atlassian.provisioning.TenantedEventRegistrar;
import cloud.atlassian.provisioning.TenantedPlatformInitialisedEvent;
import cloud.atlassian.provisioning.TenantedPlatformInitialisedListener;

import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.launch.PluginKeyProvider;
import com.atlassian.pocketknife.api.logging.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.PluginProvisioningTaskServiceBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0.0")
@RequiredFeatures({"com.atlassian.rm.portfolio.vertigo.Provisioning"})
class PluginProvisioningTaskServiceBridgeVertigo implements PluginProvisioningTaskServiceBridge, TenantedPlatformInitialisedListener {

    private static final Log LOGGER = Log.with(PluginProvisioningTaskServiceBridgeVertigo.class);
    // Weight passed when registering this listener with the event registrar.
    private static final int WEIGHT = 1;

    private final PluginKeyProvider pluginKeyProvider;
    private final TenantedEventRegistrar tenantedEventRegistrar;

    // Starts empty, so an event that arrives before setProvisioningTasks runs no tasks rather than
    // failing on null.
    private List<ProvisioningTask> tasks = Collections.emptyList();

    @Autowired
    PluginProvisioningTaskServiceBridgeVertigo(
            final PluginKeyProvider pluginKeyProvider,
            final TenantedEventRegistrar tenantedEventRegistrar) {
        this.pluginKeyProvider = pluginKeyProvider;
        this.tenantedEventRegistrar = tenantedEventRegistrar;
    }

    @PostConstruct
    public void postConstruct() {
        LOGGER.info("register platform listener");
        tenantedEventRegistrar.registerPlatformInitialisedListener(this, WEIGHT);
    }

    @PreDestroy
    public void preDestroy() {
        LOGGER.info("unregister platform listener");
        tenantedEventRegistrar.unregisterPlatformInitialisedListener(this);
    }

    @Override
    public Map<String, String> platformInitialised(TenantedPlatformInitialisedEvent event) {
        LOGGER.info("Got 'platform initialized' event - time to get started!");

        LOGGER.info("Launching %s", pluginKeyProvider.getDisplayName());

        tasks.stream().forEach(task -> {
            try {
                LOGGER.info("Executing launch task '%s'...", task.getDisplayName());
                task.execute();
                LOGGER.info("Launch task '%s' finished.", task.getDisplayName());
            } catch (Exception ex) {
                LOGGER.error("Unexpected error during launch of task '%s'.", task.getDisplayName());
                LOGGER.exception(ex, Log.LogLevel.ERROR);
            }
        });

        // Logged after the loop whether or not any task threw.
        LOGGER.info("%s launched successfully.", pluginKeyProvider.getDisplayName());

        // No values are returned to the event source.
        return Collections.emptyMap();
    }

    @Override
    public void tryTriggerProvisioningTasks() {
        // Does nothing; tasks start only from platformInitialised.
        LOGGER.debug("ignore external trigger");
    }

    @Override
    public void setProvisioningTasks(List<ProvisioningTask> provisioningTasks) {
        // Replaces the list reference without copying, so later changes to the caller's list are
        // seen when the event runs.
        tasks = provisioningTasks;
    }

}
