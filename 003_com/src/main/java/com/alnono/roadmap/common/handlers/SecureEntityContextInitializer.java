/*
 * Prepares and initialises a single-entity context under the security annotations of the called
 * method. PlanAccess is derived from those annotations. The entity context then prepares itself
 * using the persistence services, the optional database context, the client id cache and the plan
 * permission check. The plug-in level check is consulted only when preparation reports no explicit
 * authorisation. Unlike the bulk variant, failures are not turned into responses: an exception
 * from prepare or from the checker propagates, and init is then never reached.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;

/**
 * Fills an entity context: finds the entity's plan, checks the plan and, where the plan grants
 * nothing explicitly, the plug-in permissions, then reads the versions and the entity.
 */
class SecureEntityContextInitializer {

    private final PortfolioPlanPersistence planPersistence;
    private final PluginPermissions pluginPermissionHandler;
    private final PlanPermissions planPermissionHandler;
    private final SecurityAnnotations securityConfig;

    SecureEntityContextInitializer(PortfolioPlanPersistence planPersistence, PluginPermissions pluginPermissionHandler,
            PlanPermissions planPermissionHandler, SecurityAnnotations securityConfig) {
        this.planPersistence = planPersistence;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.planPermissionHandler = planPermissionHandler;
        this.securityConfig = securityConfig;
    }

    <U extends IIdentifiable> void initialize(EntityContext<U> entityContext, IEntityPersistence<U> entityPersistence,
            Optional<DatabaseContext> databaseContext, ClientIdCache clientIdCache) throws Exception {
        initialize(entityContext, entityPersistence, databaseContext, planPersistence, pluginPermissionHandler,
                planPermissionHandler, securityConfig, clientIdCache);
    }

    static <U extends IIdentifiable> void initialize(EntityContext<U> entityContext,
            IEntityPersistence<U> entityPersistence, Optional<DatabaseContext> databaseContext,
            PortfolioPlanPersistence planPersistence, PluginPermissions pluginPermissionHandler,
            PlanPermissions planPermissionHandler, SecurityAnnotations securityConfig, ClientIdCache clientIdCache)
            throws Exception {
        // Every flag passed on below comes from this one PlanAccess, so the plan check and the
        // version handling follow the same annotation.
        PlanAccess access = PlanAccess.of(securityConfig);
        EntityContextPreparationResult preparationResult = entityContext.prepare(entityPersistence, planPersistence,
                databaseContext, clientIdCache, planPermissionHandler, access.planPermissions);
        // The plug-in level permission stands in only when the plan itself did not explicitly
        // authorise the user. A failing check throws here and stops the call.
        if (!preparationResult.isExplicitlyAuthorized()) {
            PluginLevelPermissionChecker.checkForPlanAccess(securityConfig, pluginPermissionHandler);
        }
        // Initialisation comes last, so versions are only set up, and the entity only loaded when
        // entityNeeded asks for it, for a request that passed every check.
        entityContext.init(preparationResult, access.incrementEntityVersion, access.incrementPlanVersion,
                access.incrementSchedulingVersion, access.dynamicSchedulingVersionHandling, access.entityNeeded);
    }
}
