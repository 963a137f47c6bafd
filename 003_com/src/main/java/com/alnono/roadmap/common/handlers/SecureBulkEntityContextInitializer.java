/*
 * Checks a bulk request before its handler runs. Each entity id is looked up through the entity
 * persistence, and the distinct plans of the found entities are collected. Each plan is then
 * checked against the plan permissions that PlanAccess derives from the security annotations. An
 * unknown entity ends the check with a bad request. A denied plan, or a plan that grants nothing
 * explicitly while the plug-in level check throws NotAuthorizedException, ends it with a forbidden
 * response. Only when every entity and plan passes is the context initialised, and an absent
 * Optional is returned; the instance method just forwards its fields to the static one.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;

import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

/**
 * Fills a bulk entity context: every entity must exist, and the user needs the requested access
 * on each plan they belong to. A failure is answered with the response to send.
 */
class SecureBulkEntityContextInitializer {

    private final PortfolioPlanPersistence planPersistence;
    private final PluginPermissions pluginPermissionHandler;
    private final PlanPermissions planPermissionHandler;
    private final SecurityAnnotations securityConfig;

    SecureBulkEntityContextInitializer(PortfolioPlanPersistence planPersistence,
            PluginPermissions pluginPermissionHandler, PlanPermissions planPermissionHandler,
            SecurityAnnotations securityConfig) {
        this.planPersistence = planPersistence;
        this.pluginPermissionHandler = pluginPermissionHandler;
        this.planPermissionHandler = planPermissionHandler;
        this.securityConfig = securityConfig;
    }

    <U extends IIdentifiable> Optional<Response> initialize(BulkEntityContext<U> bulkEntityContext,
            IEntityPersistence<U> entityPersistence) throws Exception {
        return initialize(bulkEntityContext, entityPersistence, planPersistence, pluginPermissionHandler,
                planPermissionHandler, securityConfig);
    }

    /**
     * A present result means the request failed and holds the response to send; absent means the
     * context is ready. For example, ids e1 and e2 in plan p1 and e3 in plan p2 give three
     * lookups, then two plan checks, for p1 and p2. With no entity ids, no checks run and the
     * context is initialised with an empty map.
     */
    static <U extends IIdentifiable> Optional<Response> initialize(BulkEntityContext<U> bulkEntityContext,
            IEntityPersistence<U> entityPersistence, PortfolioPlanPersistence planPersistence,
            PluginPermissions pluginPermissionHandler, PlanPermissions planPermissionHandler,
            SecurityAnnotations securityConfig) throws Exception {
        PlanAccess access = PlanAccess.of(securityConfig);
        // Linked collections keep the request order. A repeated entity id overwrites its own
        // entry, and the set makes each plan be checked only once however many entities share it.
        Map<String, EntityInfo> entityInfos = Maps.newLinkedHashMap();
        Set<String> planIds = Sets.newLinkedHashSet();
        for (String entityId : bulkEntityContext.getEntityIds()) {
            EntityInfo entityInfo = entityPersistence.getEntityInfo(entityId);
            if (entityInfo == null) {
                // Returns at the first unknown id, before any permission check, so the context is
                // never initialised for a partly missing batch.
                return Optional.of(ResponseBuilder.badRequest(RestMessaging.entityNotFound()));
            }
            entityInfos.put(entityId, entityInfo);
            planIds.add(entityInfo.getPlanId());
        }

        for (String planId : planIds) {
            PlanPermissionCheckResult checkResult = planPermissionHandler.check(planId, access.planPermissions);
            if (checkResult.isDenied()) {
                return Optional.of(ResponseBuilder.forbidden());
            }
            // An explicit plan grant skips the plug-in check. Only NotAuthorizedException is
            // turned into a forbidden response; any other exception from the checker propagates.
            if (!checkResult.isExplicitlyAuthorized()) {
                try {
                    PluginLevelPermissionChecker.checkForPlanAccess(securityConfig, pluginPermissionHandler);
                } catch (NotAuthorizedException e) {
                    return Optional.of(ResponseBuilder.forbidden());
                }
            }
        }

        // Runs only after every plan has passed, so a failed request leaves the context
        // uninitialised.
        bulkEntityContext.init(planPersistence, entityInfos, access.incrementPlanVersion,
                access.incrementSchedulingVersion);
        return Optional.absent();
    }
}
