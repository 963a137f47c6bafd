/*
 * JAX-RS provider that turns a DataValidationException into an HTTP 400 response. It logs the
 * exception at error level and sends its message as the response body.
 */
package com.atlassian.jpo.rest.provider;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.pocketknife.api.logging.Log;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public final class ValidityExceptionMapper implements ExceptionMapper<DataValidationException>
{
    private static final Log LOGGER = Log.with(ValidityExceptionMapper.class);

    @Override
    public Response toResponse(DataValidationException exception)
    {
        LOGGER.exception(exception, Log.LogLevel.ERROR);

        return Response.status(Response.Status.BAD_REQUEST).entity(exception.getMessage()).build();
    }
}
