/*
 * Builds an EntityContext or BulkEntityContext from an incoming Jersey request, as the EntityParam
 * settings in ContextAwareAnnotations describe, and stores it in the request's property map. The
 * id, client id and plan version are read from path or query parameters, as each EntityParam
 * setting names; the bulk variant reads its entity ids from the request body. EntityParamProvider
 * reads the same property keys to inject these contexts into resource method parameters, so
 * injection finds them only after these methods have run.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.sun.jersey.api.core.HttpContext;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;

class EntityParamExtractor {

    private static final Log LOGGER = Log.with(EntityParamExtractor.class);

    private final ContextAwareAnnotations contextConfig;

    EntityParamExtractor(ContextAwareAnnotations contextConfig) {
        this.contextConfig = contextConfig;
    }

    <U extends IIdentifiable> Optional<BulkEntityContext<U>> tryGetAndSetBulkEntityContext(HttpContext context) {
        if (contextConfig.requiresBulkEntityContext()) {
            final Optional<BulkEntityContext<U>> bulkEntityContext = Optional.of(extractBulkEntityContext(context, contextConfig.getEntityParam()));
            // Stored under HTTP_CONTEXT_BULK_ENTITY_CONTEXT so EntityParamProvider injects this same
            // instance into the resource method.
            context.getProperties().put(EntityParamProvider.HTTP_CONTEXT_BULK_ENTITY_CONTEXT, bulkEntityContext.get());
            return bulkEntityContext;
        }

        return Optional.absent();
    }

    <U extends IIdentifiable> Optional<EntityContext<U>> tryGetAndSetEntityContext(HttpContext context) {
        // Returns absent when the method needs no entity context, leaving the property unset.
        if (contextConfig.requiresEntityContext()) {
            final Optional<EntityContext<U>> entityContext = Optional.of(extractEntityContext(context, contextConfig.getEntityParam()));
            context.getProperties().put(EntityParamProvider.HTTP_CONTEXT_ENTITY_CONTEXT, entityContext.get());
            return entityContext;
        }

        return Optional.absent();
    }

    /**
     * Reads the request body as a BulkEntityContextParameter. Any exception while reading it or
     * building the context is logged, and null is returned.
     */
    private static <U extends IIdentifiable> BulkEntityContext<U> extractBulkEntityContext(HttpContext httpContext, EntityParam entityParam) {
        try {
            BulkEntityContextParameter param = httpContext.getRequest().getEntity(BulkEntityContextParameter.class);
            return BulkEntityContext.from(param.getEntityIds(), getExpectedPlanVersion(httpContext, entityParam));
        } catch (Exception ex) {
            // log and continue
            LOGGER.errorDebug(ex, "Entity does not implement BulkEntityContextParameter. Bulk entity context cannot be created.");
        }
        return null;
    }

    /**
     * The expected entity version is left null here, so EntityContext's version check reports no
     * conflict for contexts built this way.
     */
    private static <U extends IIdentifiable> EntityContext<U> extractEntityContext(HttpContext httpContext, EntityParam entityParam) {
        String entityId = extract(httpContext, entityParam.idParameter(), entityParam.idParameterType());
        String clientId = extract(httpContext, entityParam.clientIdParameter(), entityParam.clientIdParameterType());

        return EntityContext.from(entityId, getExpectedPlanVersion(httpContext, entityParam), clientId);
    }

    /**
     * "42" gives 42L; a missing parameter, or text that Long.parseLong rejects such as "v3", gives
     * null.
     */
    private static Long getExpectedPlanVersion(HttpContext httpContext, EntityParam entityParam) {
        final String planVersion = extract(httpContext, entityParam.planVersionParameter(), entityParam.planVersionParameterType());
        if (planVersion != null) {
            try {
                return Long.parseLong(planVersion);
            } catch (Exception ex) {
                // TODO log exception
                return null;
            }
        }
        return null;
    }

    /**
     * Any parameter type other than Path or Query yields null.
     */
    private static String extract(HttpContext httpContext, String parameter, ParameterType type) {
        if (type == ParameterType.Path) {
            return getParameterFromPath(httpContext, parameter);
        }
        else if (type == ParameterType.Query) {
            return getParameterFromQuery(httpContext, parameter);
        }

        return null;
    }

    private static String getParameterFromPath(HttpContext httpContext, String parameter) {
        // getPathSegments returns the segments matched by that template parameter, and the last
        // one's path is used; for example, "{id}" matched as "17" gives "17", and an unmatched
        // name gives null.
        final List<PathSegment> ps = httpContext.getUriInfo().getPathSegments(parameter);
        if (ps.isEmpty()) {
            return null;
        }

        return ps.get(ps.size() - 1).getPath();
    }

    private static String getParameterFromQuery(HttpContext httpContext, String parameter) {
        // getFirst takes the first value or null, so "?v=1&v=2" yields "1".
        final MultivaluedMap<String, String> queryParams = httpContext.getRequest().getQueryParameters();
        return queryParams.getFirst(parameter);
    }
}
