/*
 * Wraps one Jersey resource method dispatcher and runs each request through a fixed order of
 * steps. The steps are: license check, extraction of any entity or bulk entity context,
 * plugin-level permission check, database context setup, entity context initialization, the
 * wrapped dispatch, then commit. createInstance builds the per-method helpers from the method's
 * annotations, and dispatch runs them in order. Known exceptions become HTTP responses, anything
 * else is wrapped in a ContainerException, and an opened database context is released in every
 * case.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import com.sun.jersey.api.container.ContainerException;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import java.sql.SQLException;

import javax.ws.rs.core.Response;

/**
 * A wrapper for the resource methods that
 * <ul>
 * <li>manages database access</li>
 * <li>handles entity context and optionally validates all permissions in there</li>
 * <li>catches the most common exceptions and transforms them automatically to the respective HTTP responses</li>
 * </ul>
 */
public class ContextAwareSecureRequestDispatcher<U extends IIdentifiable> implements RequestDispatcher {

    /**
     * HTTP 402 Payment Required, sent with the license message when the license is not valid.
     */
    private static final int PAYMENT_REQUIRED_STATUS = 402;

    private final ConnectionProvider connectionProvider;
    private final LicenseExtension licenseExtension;
    private final PersistenceIndex persistenceIndex;
    private final PluginPermissions pluginPermissionHandler;
    private final RequestDispatcher dispatcher;
    private final SecurityAnnotations securityConfig;
    private final ContextAwareAnnotations contextConfig;
    private final SecureBulkEntityContextInitializer bulkEntityContextInitializer;
    private final SecureEntityContextInitializer entityContextInitializer;
    private final EntityParamExtractor entityParamExtractor;

    private final ClientIdCache clientIdCache;

    ContextAwareSecureRequestDispatcher(ConnectionProvider connectionProvider,
            LicenseExtension licenseExtension, PersistenceIndex persistenceIndex,
            PluginPermissions pluginPermissionHandler, RequestDispatcher dispatcher,
            SecurityAnnotations securityConfig, ContextAwareAnnotations contextConfig,
            SecureBulkEntityContextInitializer bulkEntityContextInitializer,
            SecureEntityContextInitializer entityContextInitializer, EntityParamExtractor entityParamExtractor,
            ClientIdCache clientIdCache) {
        this.connectionProvider = connectionProvider;
        this.licenseExtension = licenseExtension;
        this.persistenceIndex = persistenceIndex;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.dispatcher = dispatcher;
        this.securityConfig = securityConfig;
        this.contextConfig = contextConfig;
        this.bulkEntityContextInitializer = bulkEntityContextInitializer;
        this.entityContextInitializer = entityContextInitializer;
        this.entityParamExtractor = entityParamExtractor;
        this.clientIdCache = clientIdCache;
    }

    @Override
    public void dispatch(Object resource, HttpContext httpContext) {

        //first, check if we have a valid license since otherwise we don't need to do anything else
        if (findAndSetLicenseViolationResponse(httpContext)) {
            return;
        }

        // Starts as null rather than absent so the finally block can tell that a failure happened
        // before the database step, in which case it releases nothing.
        Optional<DatabaseContext> dbContext = null;
        try {
            // Both extractions run before the permission check, because whether any context exists
            // decides whether the plugin-level check is needed.
            Optional<EntityContext<U>> entityContext = entityParamExtractor.tryGetAndSetEntityContext(httpContext);
            Optional<BulkEntityContext<U>> bulkEntityContext =
                    entityParamExtractor.tryGetAndSetBulkEntityContext(httpContext);

            checkPluginLevelPermissions(isEntityAware(entityContext, bulkEntityContext));

            // The database context is set up and initialised before the entity contexts, because
            // the single entity initializer receives it.
            dbContext = tryPrepareAndSetDbContext(httpContext);
            if (dbContext.isPresent()) {
                dbContext.get().init(connectionProvider);
            }

            Optional<Response> errorResponse = initializeEntityContext(entityContext, bulkEntityContext, dbContext);
            // Only the bulk path can return an error response. The request then ends here without
            // calling the resource or committing, and the finally block still releases the
            // database context.
            if (errorResponse.isPresent()) {
                httpContext.getResponse().setResponse(errorResponse.get());
                return;
            }

            dispatcher.dispatch(resource, httpContext);

            // Commit runs only after the resource method returns normally; any exception skips it
            // and goes straight to the catch and finally blocks.
            if (dbContext.isPresent()) {
                dbContext.get().commit();
            }

        } catch (NotFoundException e) {
            // A missing entity is reported as 400 Bad Request with an entity-not-found message,
            // not as 404.
            httpContext.getResponse().setResponse(ResponseBuilder.badRequest(RestMessaging.entityNotFound()));
            return;
        } catch (VersionMismatchException e) {
            // Sends 409 Conflict naming both versions. For example, client version 3 against
            // server version 5 reads "your version: '3', server version: '5'".
            httpContext.getResponse().setResponse(
                    ResponseBuilder.conflict(RestMessaging.error("version-conflict", String.format(
                            "Version mismatch; your version: '%d', server version: '%d'", e.getExceptedVersion(),
                            e.getActualVersion()))));
            return;
        } catch (NotAuthorizedException e) {
            // Missing permissions produce 403 Forbidden with an empty body.
            httpContext.getResponse().setResponse(Response.status(Response.Status.FORBIDDEN).build());
            return;
        } catch (Exception ex) {
            // Every other failure, including checked exceptions from the initializers, is rethrown
            // unchecked for Jersey to handle.
            throw new ContainerException(ex);
        } finally {
            // Release happens on success, on handled errors and on rethrown ones, but only once a
            // database context was actually created.
            if (dbContext != null && dbContext.isPresent()) {
                dbContext.get().release();
            }
        }
    }

    private Optional<Response> initializeEntityContext(Optional<EntityContext<U>> entityContext,
            Optional<BulkEntityContext<U>> bulkEntityContext, Optional<DatabaseContext> dbContext) throws Exception {

        Optional<IEntityPersistence<U>> entityPersistence = tryGetEntityPersistence(entityContext, bulkEntityContext);
        // The bulk context takes precedence: when it is present, the single entity context is not
        // initialised and the bulk initializer's result is returned as is.
        if (bulkEntityContext.isPresent()) {
            return bulkEntityContextInitializer.initialize(bulkEntityContext.get(), entityPersistence.orNull());
        }
        if (entityContext.isPresent()) {
            entityContextInitializer.initialize(entityContext.get(), entityPersistence.orNull(), dbContext,
                    clientIdCache);
        }
        return Optional.absent();
    }

    private void checkPluginLevelPermissions(boolean entityAware) throws NotAuthorizedException {
        // Requests with no entity context always get the plugin-level check; entity-aware requests
        // get it only when the security annotations ask for it.
        if (!entityAware || securityConfig.requiresPluginLevelAuth()) {

            try {
                PluginLevelPermissionChecker.check(securityConfig, pluginPermissionHandler);
            } catch (SQLException ex) {
                throw new ContainerException(ex);
            }
        }
    }

    private Optional<IEntityPersistence<U>> tryGetEntityPersistence(Optional<EntityContext<U>> entityContext,
            Optional<BulkEntityContext<U>> bulkEntityContext) {
        if (isEntityAware(entityContext, bulkEntityContext)) {
            // The persistence class comes from the EntityParam annotation's value; getEntityParam
            // throws if the method declares both entity parameters or neither.
            EntityParam entityParam = contextConfig.getEntityParam();
            Class<? extends IEntityPersistence<U>> entityPersistenceClass = entityParam.value();
            IEntityPersistence<U> entityPersistence = persistenceIndex.getBeanFromContext(entityPersistenceClass);
            // A missing bean is treated as a programming error and reaches the caller as a
            // ContainerException through dispatch.
            if (entityPersistence == null) {
                throw new BadDeveloperException("No entity persistence found for " + entityPersistenceClass);
            }
            return Optional.of(entityPersistence);
        }
        return Optional.absent();
    }

    private boolean isEntityAware(Optional<EntityContext<U>> entityContext,
            Optional<BulkEntityContext<U>> bulkEntityContext) {
        return entityContext.isPresent() || bulkEntityContext.isPresent();
    }

    private Optional<DatabaseContext> tryPrepareAndSetDbContext(HttpContext httpContext) {
        if (contextConfig.requiresDatabase()) {
            // The context is also stored in the request properties under the key that
            // DatabaseParamProvider reads, which is how the resource method's DatabaseContext
            // parameter receives this same instance.
            DatabaseContext dbContext = DatabaseContext.get();
            httpContext.getProperties().put(DatabaseParamProvider.HTTP_CONTEXT_DATABASE_CONTEXT, dbContext);
            return Optional.of(dbContext);
        }

        return Optional.absent();
    }

    private boolean findAndSetLicenseViolationResponse(HttpContext httpContext) {
        // With no license extension the license check is skipped and the request goes ahead.
        if (licenseExtension != null) {
            LicenseData licenseData = licenseExtension.getLicenseData();
            if(!licenseData.isValid()) {
                httpContext.getResponse().setResponse(
                        Response.status(PAYMENT_REQUIRED_STATUS).entity(licenseData.getMessage()).build());
                return true;
            }
        }
        return false;
    }

    /**
     * Annotation scanning happens here, once per resource method, so dispatch only reads the
     * stored results; both initializers share the same SecurityAnnotations.
     */
    public static <U extends IIdentifiable> RequestDispatcher createInstance(AbstractResourceMethod abstractResourceMethod,
            RequestDispatcher originalDispatcher, ConnectionProvider connectionProvider,
            LicenseExtension licenseExtension, PortfolioPlanPersistence planPersistence,
            PersistenceIndex persistenceIndex, PluginPermissions pluginPermissionHandler,
            PlanPermissions planPermissionHandler, ClientIdCache clientIdCache) {

        SecurityAnnotations securityConfig = new SecurityAnnotations(abstractResourceMethod);
        ContextAwareAnnotations contextConfig = new ContextAwareAnnotations(abstractResourceMethod);

        return new ContextAwareSecureRequestDispatcher<U>(connectionProvider, licenseExtension, persistenceIndex,
                pluginPermissionHandler, originalDispatcher, securityConfig, contextConfig,
                new SecureBulkEntityContextInitializer(planPersistence, pluginPermissionHandler,
                        planPermissionHandler, securityConfig),
                new SecureEntityContextInitializer(planPersistence, pluginPermissionHandler,
                        planPermissionHandler, securityConfig),
                new EntityParamExtractor(contextConfig),
                clientIdCache);
    }
}
