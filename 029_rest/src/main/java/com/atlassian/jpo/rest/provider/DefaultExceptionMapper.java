/*
 * Catches exceptions that no more specific JAX-RS mapper handles, logs each at error level, and
 * returns it to the client as a GsonException response body.
 */
package com.atlassian.jpo.rest.provider;

import com.atlassian.jpo.rest.provider.exceptions.GsonException;
import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Provides a default mapping for uncaught exceptions.
 */
@Provider
public final class DefaultExceptionMapper implements ExceptionMapper<Exception>
{
    private static final Log LOGGER = Log.with(DefaultExceptionMapper.class);

    @Override
    public Response toResponse(final Exception exception)
    {
        LOGGER.exception(exception, Log.LogLevel.ERROR);
        final GsonException gsonException = GsonException.from(exception);
        // serverError() always sets status 500, whatever the exception type, so even client-caused
        // errors reaching this mapper are reported as 500.
        return Response.serverError().entity(gsonException).build();
    }
}
