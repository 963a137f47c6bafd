package com.atlassian.jpo.rest.provider.exceptions;

import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public final class DefaultExceptionMapper implements ExceptionMapper<Exception>
{
    private static final Log LOGGER = Log.with(DefaultExceptionMapper.class);


    @Override
    public Response toResponse(final Exception exception)
    {
        LOGGER.exception(exception, Log.LogLevel.ERROR);
        // generate a gson compatible exception
        final GsonException gsonException = GsonException.from(exception);
        // forward it to a gson-entity
        final GsonDefinedError gsonError = new GsonDefinedError(DefinedError.UNEXPECTED_ERROR, gsonException);
        return Response.serverError()
            .entity(gsonError)
            .build();
    }
}
