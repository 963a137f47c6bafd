/*
 * Builds the secured proxies that stand in front of handlers. The factory keeps the shared
 * services Spring injects once. createProxy combines them with one handler and its entity
 * persistence into a new SecuredInvocationHandler, then creates a JDK dynamic proxy that
 * implements only the given interface. Every call made on the returned object goes to that
 * invocation handler's invoke method.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;

import java.lang.reflect.Proxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wraps a handler in a proxy of its interface that runs each call through a
 * SecuredInvocationHandler.
 */
@Component
public class SecuredInvocationHandlerFactory {

    private final PortfolioPlanPersistence planPersistence;
    private final PlanPermissions planPermissionHandler;
    private final PluginPermissions pluginPermissionHandler;
    private final LicenseExtension licenseExtension;
    private final ConnectionProvider connectionProvider;
    private final ClientIdCache clientIdCache;

    @Autowired
    public SecuredInvocationHandlerFactory(PortfolioPlanPersistence planPersistence,
            PlanPermissions planPermissionHandler, PluginPermissions pluginPermissionHandler,
            LicenseExtension licenseExtension, ConnectionProvider connectionProvider, ClientIdCache clientIdCache) {
        this.planPersistence = planPersistence;
        this.planPermissionHandler = planPermissionHandler;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.licenseExtension = licenseExtension;
        this.connectionProvider = connectionProvider;
        this.clientIdCache = clientIdCache;
    }

    /**
     * The entity persistence serves the entity contexts the handler's methods take.
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
    public <T, U extends IIdentifiable> T createProxy(Class<T> handlerInterface, T handler,
            IEntityPersistence<U> entityPersistence) {
        // Each proxy gets its own invocation handler, binding this handler and entity persistence
        // to it, while the injected services are shared by all proxies.
        SecuredInvocationHandler<U, T> invocationHandler = new SecuredInvocationHandler<>(handler, entityPersistence,
                planPersistence, planPermissionHandler, pluginPermissionHandler, licenseExtension, connectionProvider,
                clientIdCache);
        // Proxy.newProxyInstance rejects a class that is not an interface, and the interface must
        // be visible from its own class loader. The unchecked cast holds because the proxy
        // implements exactly handlerInterface. Methods of the handler that are not on the
        // interface cannot be reached through the proxy.
        return (T) Proxy.newProxyInstance(handlerInterface.getClassLoader(), new Class<?>[] { handlerInterface },
                invocationHandler);
    }
}
