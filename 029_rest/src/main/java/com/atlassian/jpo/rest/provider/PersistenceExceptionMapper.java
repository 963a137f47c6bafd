/*
 * Registered as a JAX-RS provider, this turns any PersistenceException escaping a resource method
 * into a server error response.
 */
package com.atlassian.jpo.rest.provider;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Mapper for {@link com.atlassian.jpo.common.PersistenceException}s.
 */
@Provider
public final class PersistenceExceptionMapper implements ExceptionMapper<PersistenceException> {

    private static final Log LOGGER = Log.with(PersistenceExceptionMapper.class);

    @Override
    public Response toResponse(PersistenceException exception) {
        LOGGER.exception(exception, Log.LogLevel.ERROR);
        // Response.serverError() gives status 500, and the body carries getMessageOrDefault() once
        // the full exception has been logged above.
        return Response.serverError().entity(exception.getMessageOrDefault()).build();
    }
}
