/*
 * Wraps another Jersey dispatch provider. For each resource method it asks the wrapped provider
 * for a dispatcher and, when one comes back, passes it to
 * ContextAwareSecureRequestDispatcher.createInstance. It also passes the connection provider,
 * license extension, plan persistence, persistence index, both permission handlers and the client
 * id cache. These are held in final fields and handed on unchanged for every method, so all
 * dispatchers from one provider share the same instances.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

/**
 * Puts a ContextAwareSecureRequestDispatcher in front of each dispatcher the wrapped provider
 * creates.
 */
class ContextAwareSecureDispatchProvider implements ResourceMethodDispatchProvider {

    private final ConnectionProvider connectionProvider;
    private final ResourceMethodDispatchProvider provider;
    private final LicenseExtension licenseExtension;
    private final PortfolioPlanPersistence planPersistence;
    private final PersistenceIndex persistenceIndex;
    private final PluginPermissions pluginPermissionHandler;
    private final PlanPermissions planPermissionHandler;
    private final ClientIdCache clientIdCache;

    /**
     * The collaborators are only stored here; none of them is checked or called.
     */
    ContextAwareSecureDispatchProvider(ConnectionProvider connectionProvider, ResourceMethodDispatchProvider provider,
            LicenseExtension licenseExtension, PortfolioPlanPersistence planPersistence,
            PersistenceIndex persistenceIndex, PluginPermissions pluginPermissionHandler,
            PlanPermissions planPermissionHandler, ClientIdCache clientIdCache) {
        this.connectionProvider = connectionProvider;
        this.provider = provider;
        this.licenseExtension = licenseExtension;
        this.planPersistence = planPersistence;
        this.persistenceIndex = persistenceIndex;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.planPermissionHandler = planPermissionHandler;
        this.clientIdCache = clientIdCache;
    }

    @Override
    public RequestDispatcher create(AbstractResourceMethod abstractResourceMethod) {
        // The wrapped provider decides first whether it can serve the method at all.
        RequestDispatcher dispatcher = provider.create(abstractResourceMethod);
        // A null result is passed on as it is, so Jersey learns that this provider supplies no
        // dispatcher for the method and no wrapper is built.
        if (dispatcher == null) {
            return null;
        }
        // Each call builds a new wrapper around this method's own dispatcher, together with the
        // shared collaborators.
        return ContextAwareSecureRequestDispatcher.createInstance(abstractResourceMethod, dispatcher,
                connectionProvider, licenseExtension, planPersistence, persistenceIndex, pluginPermissionHandler,
                planPermissionHandler, clientIdCache);
    }
}
