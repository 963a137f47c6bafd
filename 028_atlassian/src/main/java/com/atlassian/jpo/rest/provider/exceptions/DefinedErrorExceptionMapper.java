/*
 * Logs each DefinedErrorException at ERROR level, including subclasses such as
 * EntityNotFoundException, then turns it into an HTTP 500 response whose body is a
 * GsonDefinedError.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * This is the correspondent exception mapper for the {@link DefinedErrorException}
 *
 *
 */
@Provider
public final class DefinedErrorExceptionMapper implements ExceptionMapper<DefinedErrorException>
{
    private static final Log LOGGER = Log.with(DefinedErrorExceptionMapper.class);

    @Override
    public Response toResponse(final DefinedErrorException exception)
    {
        LOGGER.exception(exception, Log.LogLevel.ERROR);
        // forward it to a gson-entity
        final GsonDefinedError gsonDefinedError = GsonDefinedError.from(exception);
        // JAX-RS picks the mapper with the closest exception type, so this one wins over a mapper
        // registered for Exception.
        return Response.serverError()
            .entity(gsonDefinedError)
            .build();
    }
}
