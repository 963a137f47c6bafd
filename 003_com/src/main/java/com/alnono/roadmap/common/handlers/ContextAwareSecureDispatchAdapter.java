/*
 * Hooks into Jersey's resource method dispatch. Each dispatch provider Jersey passes to adapt is
 * replaced by a ContextAwareSecureDispatchProvider that wraps it. Spring supplies the
 * collaborators once through the constructor, and the adapter hands the same instances, including
 * the one ClientIdCache, to every wrapper it creates.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wraps Jersey resource method dispatch providers in a
 * {@link ContextAwareSecureDispatchProvider}.
 */
@Component
@Provider
public class ContextAwareSecureDispatchAdapter implements ResourceMethodDispatchAdapter {

    /**
     * These injected services are not used here directly; they are handed on unchanged to each
     * wrapping provider.
     */
    private final ConnectionProvider connectionProvider;
    private final LicenseExtension licenseExtension;
    private final PortfolioPlanPersistence planPersistence;
    private final PersistenceIndex persistenceIndex;
    private final PluginPermissions pluginPermissionHandler;
    private final PlanPermissions planPermissionHandler;

    /**
     * The one cache instance given to every wrapper this adapter creates.
     */
    private final ClientIdCache clientIdCache;

    @Autowired
    public ContextAwareSecureDispatchAdapter(ConnectionProvider connectionProvider,
            LicenseExtension licenseExtension, PortfolioPlanPersistence planPersistence,
            PersistenceIndex persistenceIndex, PluginPermissions pluginPermissionHandler,
            PlanPermissions planPermissionHandler, ClientIdCache clientIdCache) {
        this.connectionProvider = connectionProvider;
        this.licenseExtension = licenseExtension;
        this.planPersistence = planPersistence;
        this.persistenceIndex = persistenceIndex;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.planPermissionHandler = planPermissionHandler;
        this.clientIdCache = clientIdCache;
    }

    @Override
    public ResourceMethodDispatchProvider adapt(ResourceMethodDispatchProvider provider) {
        // Each call builds a new wrapper that holds the original provider together with the shared
        // services.
        return new ContextAwareSecureDispatchProvider(connectionProvider, provider,
                licenseExtension, planPersistence, persistenceIndex, pluginPermissionHandler,
                planPermissionHandler, clientIdCache);
    }
}
