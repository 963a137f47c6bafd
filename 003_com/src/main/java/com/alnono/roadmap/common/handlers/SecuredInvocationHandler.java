/*
 * Reflective invocation handler that guards each call to the wrapped handler object. For every
 * call it reads the method's security annotations and context arguments, answers 402 when the
 * license is invalid and initialises any DatabaseContext on the connection provider. It then runs
 * plugin-level and entity-level checks, mapping not-found, version-conflict and not-authorised
 * failures to responses. Only when every check passes is the target method invoked, after which
 * the DatabaseContext is committed. Once initialised, the DatabaseContext is released exactly
 * once, by the first finally block when the call ends early and by the second one otherwise.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ws.rs.core.Response;

public class SecuredInvocationHandler<U extends IIdentifiable, T> implements InvocationHandler {


    /**
     * Target object whose method is invoked once the checks pass.
     */
    private final T handler;
    private final IEntityPersistence<U> entityPersistence;
    private final PortfolioPlanPersistence planPersistence;
    private final PlanPermissions planPermissionHandler;
    private final PluginPermissions pluginPermissionHandler;
    private final LicenseExtension licenseExtension;
    private final ConnectionProvider connectionProvider;
    private final ClientIdCache clientIdCache;

    @Deprecated
    public SecuredInvocationHandler(T handler, IEntityPersistence<U> persistence, PortfolioPlanPersistence planPersistence, PlanPermissions planPermissionHandler, PluginPermissions pluginPermissionHandler, LicenseExtension licenseExtension, ConnectionProvider connectionProvider, ClientIdCache clientIdCache) {
        this.handler = handler;
        this.entityPersistence = persistence;
        this.planPersistence = planPersistence;
        this.planPermissionHandler = planPermissionHandler;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.licenseExtension = licenseExtension;
        this.connectionProvider = connectionProvider;
        this.clientIdCache = clientIdCache;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Both are rebuilt on each call from the Method and its arguments, so nothing is cached
        // between calls.
        final SecurityAnnotations securityConfig = new SecurityAnnotations(method);
        final MethodEntityContextProvider<U> contextProvider = new MethodEntityContextProvider<>(method, args);

        // check license is valid
        if (licenseExtension != null) {
            LicenseData licenseData = licenseExtension.getLicenseData();
            if (!licenseData.isValid()) {
                return Response.status(402).entity(licenseData.getMessage()).build();
            }
        }

        // initialize database context
        if (contextProvider.getDatabaseContext().isPresent()) {
            contextProvider.getDatabaseContext().get().init(connectionProvider);
        }

        boolean isEntityAware = contextProvider.getEntityContext().isPresent()
                || contextProvider.getBulkEntityContext().isPresent();

        // Set only after every check passes; it decides which finally block releases the
        // DatabaseContext.
        boolean contextHandedOver = false;
        try {
            // plugin level permission check
            if (!isEntityAware || securityConfig.requiresPluginLevelAuth()) {
                PluginLevelPermissionChecker.check(securityConfig, pluginPermissionHandler);
            }

            // entity level permission check TODO add plan id cache
            if (contextProvider.getEntityContext().isPresent()) {
                // A single entity context takes precedence; the bulk context is used only when no
                // entity context is present.
                SecureEntityContextInitializer.initialize(contextProvider.getEntityContext().get(), entityPersistence, contextProvider.getDatabaseContext(), planPersistence, pluginPermissionHandler, planPermissionHandler, securityConfig, clientIdCache);
            } else if (contextProvider.getBulkEntityContext().isPresent()) {
                Optional<Response> response = SecureBulkEntityContextInitializer.initialize(contextProvider.getBulkEntityContext().get(), entityPersistence, planPersistence, pluginPermissionHandler, planPermissionHandler, securityConfig);
                // A response from the bulk initialiser ends the call without invoking the handler.
                if (response.isPresent()) {
                    return response.get();
                }
            }
            contextHandedOver = true;
        }
        catch (NotFoundException e) {
            // A missing entity maps to a bad-request response carrying the entity-not-found
            // message.
            return ResponseBuilder.badRequest(RestMessaging.entityNotFound());
        }
        catch (VersionMismatchException e) {
            // For example, expected 5 and stored 6 give "Version mismatch; your version: '5',
            // server version: '6'".
            return ResponseBuilder.conflict(
                    RestMessaging.error("version-conflict",
                            String.format("Version mismatch; your version: '%d', server version: '%d'",
                                    e.getExceptedVersion(),
                                    e.getActualVersion())));
        } catch (NotAuthorizedException e) {
            return Response.status(Response.Status.FORBIDDEN).build();
        } finally {
            // release the database context when the request ends before the handler is invoked
            if (!contextHandedOver && contextProvider.getDatabaseContext().isPresent()) {
                contextProvider.getDatabaseContext().get().release();
            }
        }

        try {
            try {
                final Object retVal = method.invoke(handler, args);

                // open transactions will be committed in this step
                if (contextProvider.getDatabaseContext().isPresent()) {
                    contextProvider.getDatabaseContext().get().commit();
                }

                return retVal;

            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the handler's own exception.
                throw e.getTargetException();
            }
        } finally {

            // release all resources
            if (contextProvider.getDatabaseContext().isPresent()) {
                contextProvider.getDatabaseContext().get().release();
            }
        }
    }
}
