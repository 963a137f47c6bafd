/*
 * Keeps an in-memory map from task provider key to provider, filled by register and read by the
 * long-running executor service bridge in the same package.
 */
package com.atlassian.jpo.jira.api.threading;

import com.atlassian.annotations.tenancy.TenancyScope;
import com.atlassian.annotations.tenancy.TenantAware;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.threading.LongRunningExecutorRegistryBridge63")
@SupportedVersions(maxExclusive = "9999.0")
class LongRunningExecutorRegistryBridge63 implements LongRunningExecutorRegistryBridge {
    private final Log LOGGER = Log.with(LongRunningExecutorRegistryBridge63.class);

    /**
     * Registering a provider under a key that is already present replaces the earlier provider.
     */
    @TenantAware(value = TenancyScope.SUPPRESS, comment = "bridge will not be available in vertigo land")
    private Map<String, LongRunningTaskProvider> longRunningTaskProviders = Maps.newHashMap();

    public LongRunningExecutorRegistryBridge63() {}

    @Override
    public void register(LongRunningTaskProvider longRunningTaskProvider) {
        LOGGER.debug("Registering longRunningTaskProvider '%s' in Bridge63.", longRunningTaskProvider.getKey());

        // A HashMap accepts a null key, so a provider whose key is null is stored as well.
        longRunningTaskProviders.put(longRunningTaskProvider.getKey(), longRunningTaskProvider);
    }

    /**
     * Returns the live map itself, not a copy, so callers see later registrations.
     */
    Map<String, LongRunningTaskProvider> getLongRunningTaskProviders() {
        return longRunningTaskProviders;
    }
}
