/*
 * Jersey injectable provider for parameters annotated with EntityParam. It supplies EntityContext
 * and BulkEntityContext values per request by reading them from the HttpContext property map,
 * where EntityParamExtractor stores them. It creates no context itself, so a parameter is null
 * when no context was stored for the request.
 */
package com.alnono.roadmap.common.handlers;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.ws.rs.ext.Provider;

import org.springframework.stereotype.Component;

@Provider
@Component
public class EntityParamProvider implements InjectableProvider<EntityParam, Type> {

    /**
     * Property keys shared with EntityParamExtractor; both sides must use the same strings.
     */
    static final String HTTP_CONTEXT_ENTITY_CONTEXT = "jpo-entity-context";
    static final String HTTP_CONTEXT_BULK_ENTITY_CONTEXT = "jpo-bulk-entity-context";


    @Override
    public ComponentScope getScope() {
        return ComponentScope.PerRequest;
    }

    @Override
    public Injectable getInjectable(ComponentContext componentContext, EntityParam entityParam, Type type) {
        // Generic types such as EntityContext<Plan> are reduced to their raw class so the equality
        // checks below match. Any other type gets null, meaning this provider offers no injectable
        // for it.
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }

        if (type.equals(EntityContext.class)) {
            return new AbstractHttpContextInjectable<EntityContext>() {
                @Override
                public EntityContext<?> getValue(HttpContext context) {
                    return (EntityContext<?>) context.getProperties().get(HTTP_CONTEXT_ENTITY_CONTEXT);
                }
            };
        } else if (type.equals(BulkEntityContext.class)) {
            return new AbstractHttpContextInjectable<BulkEntityContext>() {
                @Override
                public BulkEntityContext<?> getValue(HttpContext context) {
                    return (BulkEntityContext<?>) context.getProperties().get(HTTP_CONTEXT_BULK_ENTITY_CONTEXT);
                }
            };

        }

        return null;
    }
}
