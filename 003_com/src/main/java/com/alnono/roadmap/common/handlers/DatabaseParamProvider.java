/*
 * Lets resource methods receive the request's DatabaseContext through an @Context parameter of
 * that type. It reads the instance that the dispatcher stored in the request properties for that
 * request.
 */
package com.alnono.roadmap.common.handlers;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import java.lang.reflect.Type;

import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.springframework.stereotype.Component;

@Provider
@Component
public class DatabaseParamProvider implements InjectableProvider<Context, Type> {

    // request property key under which the DatabaseContext is stored
    static final String HTTP_CONTEXT_DATABASE_CONTEXT = "jpo-database-context";

    @Override
    public ComponentScope getScope() {
        return ComponentScope.PerRequest;
    }

    @Override
    public Injectable getInjectable(ComponentContext ic, Context context, Type type) {
        // Returning null declines every other type, leaving those to other injectable providers.
        if (type != DatabaseContext.class) {
            return null;
        }
        return new AbstractHttpContextInjectable<DatabaseContext>() {
            @Override
            public DatabaseContext getValue(HttpContext context) {
                // Yields null if nothing was stored under the key for this request.
                return (DatabaseContext)context.getProperties().get(HTTP_CONTEXT_DATABASE_CONTEXT);
            }
        };
    }
}
