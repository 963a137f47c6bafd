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
        // The exception is only logged: its type, message and stack trace stay on the server.
        final GsonDefinedError gsonError = new GsonDefinedError(DefinedError.UNEXPECTED_ERROR, null);
        return Response.serverError()
            .entity(gsonError)
            .build();
    }
}
