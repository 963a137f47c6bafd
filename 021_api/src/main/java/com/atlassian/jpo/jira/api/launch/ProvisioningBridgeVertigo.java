/*
 * Connects the tenanted platform's initialisation event to the plugin's launch tasks. After
 * construction, postConstruct registers this component as a platform-initialised listener, and
 * preDestroy removes it. When the event arrives, platformInitialised runs each task last passed to
 * registerTasks. A task that throws is logged and skipped, so the later tasks still run. Tasks
 * must be registered before the event fires, or the empty default list means nothing runs.
 */
package com.atlassian.jpo.jira.api.launch;

import cloud.atlassian.provisioning.TenantedEventRegistrar;
import cloud.atlassian.provisioning.TenantedPlatformInitialisedEvent;
import cloud.atlassian.provisioning.TenantedPlatformInitialisedListener;

import com.atlassian.annotations.tenancy.TenancyScope;
import com.atlassian.annotations.tenancy.TenantAware;
import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.jpo.jira.api.vertigo.BridgeConstants.VERTIGO_VERSION;

@Component("com.atlassian.jpo.jira.api.launch.ProvisioningBridgeVertigo")
@SupportedVersions(minInclusive = VERTIGO_VERSION)
@RequiredFeatures("com.atlassian.rm.portfolio.vertigo.Provisioning")
class ProvisioningBridgeVertigo implements ProvisioningBridge, TenantedPlatformInitialisedListener
{
    private static final Log LOGGER = Log.with(ProvisioningBridgeVertigo.class);

    // Weight used when registering the platform listener.
    private static final int WEIGHT = 1;

    private final PluginKeyProvider pluginKeyProvider;

    private final TenantedEventRegistrar tenantedEventRegistrar;

    /**
     * Starts as an empty list so that an event arriving before registerTasks runs no tasks instead
     * of failing on null.
     */
    @TenantAware(value = TenancyScope.TENANTED)
    private Iterable<LaunchTask> tasks = Lists.newArrayList();

    @Autowired
    ProvisioningBridgeVertigo(final PluginKeyProvider pluginKeyProvider, final TenantedEventRegistrar tenantedEventRegistrar)
    {
        this.pluginKeyProvider = pluginKeyProvider;
        this.tenantedEventRegistrar = tenantedEventRegistrar;
    }

    @Override
    public void registerTasks(final Iterable<LaunchTask> tasks)
    {
        // Replaces any earlier set rather than adding to it; the iterable is kept by reference and
        // only read when the event fires.
        this.tasks = tasks;
    }

    @PostConstruct
    public void postConstruct()
    {
        LOGGER.info("register platform listener");
        // Must pair with the unregister call in preDestroy so the registrar is not left holding a
        // destroyed instance.
        tenantedEventRegistrar.registerPlatformInitialisedListener(this, WEIGHT);
    }

    @PreDestroy
    public void preDestroy()
    {
        LOGGER.info("unregister platform listener");
        tenantedEventRegistrar.unregisterPlatformInitialisedListener(this);
    }

    @Override
    public Map<String, String> platformInitialised(final TenantedPlatformInitialisedEvent tenantedPlatformInitialisedEvent)
    {
        LOGGER.info("Got 'platform initialized' event - time to get started!");
        LOGGER.info("Launching %s", pluginKeyProvider.getDisplayName());

        // Tasks run one after another in the iterable's order, each finishing before the next
        // starts.
        for (final LaunchTask task : tasks)
        {
            try
            {
                LOGGER.info("Executing launch task '%s'...", task.getDisplayName());
                task.execute();
                LOGGER.info("Launch task '%s' finished.", task.getDisplayName());
            }
            catch (final Exception ex)
            {
                // Continue with the following tasks despite some exception was
                // raised inside.
                LOGGER.error("Unexpected error during launch of task '%s'.", task.getDisplayName());
                LOGGER.exception(ex, Log.LogLevel.ERROR);
            }
        }
        // Logged even when some tasks failed, because every task exception is caught inside the
        // loop.
        LOGGER.info("%s launched successfully.", pluginKeyProvider.getDisplayName());

        // No values are returned to the platform.
        return Collections.emptyMap();
    }
}
