package com.atlassian.rm.common.rest.exception;

import com.atlassian.jpo.rest.provider.exceptions.GsonException;
import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.POST;
import javax.ws.rs.core.Response;

/**
 * Receives exceptions that the plug-in's pages ran into and writes them to the server log.
 */
public abstract class BaseExceptionRestEndpoint
{
    private static final Log LOGGER = Log.with(BaseExceptionRestEndpoint.class);

    @POST
    public Response logException(GsonException exception)
    {
        LOGGER.error("Client exception %s: %s", exception.getType(), exception.getMessage());
        return Response.noContent().build();
    }
}
