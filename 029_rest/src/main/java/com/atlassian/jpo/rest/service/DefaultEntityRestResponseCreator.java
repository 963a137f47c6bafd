/*
 * Builds the JAX-RS responses for plan operations. Ids, booleans and present entities go back as
 * 200 OK with the value as the body. Validation failures become 400 with the exception message,
 * and persistence failures become 500.
 */
package com.atlassian.jpo.rest.service;

import com.atlassian.jpo.crud.PersistenceException;
import com.atlassian.jpo.data.DataValidationException;
import com.google.common.base.Optional;

import javax.ws.rs.core.Response;

class DefaultEntityRestResponseCreator<T> implements EntityRestResponseCreator
{

    /**
     * The body is the boolean itself, so a false result still answers 200 OK and not an error
     * status.
     */
    @Override
    public Response createBooleanResponse(final boolean isDeleted)
    {
        return Response.ok().entity(isDeleted).build();
    }

    @Override
    public Response createEntityResponse(final Optional<? extends Object> entity)
    {
        // An absent entity answers 404 Not Found, so an OK response always carries an entity.
        return entity.isPresent() ? Response.ok().entity(entity.get()).build() : Response.status(Response.Status.NOT_FOUND).build();
    }

    @Override
    public Response createResponse(final long id)
    {
        return Response.ok().entity(id).build();
    }

    @Override
    public Response createPersistenceExceptionResponse(final PersistenceException exception)
    {
        // The client receives only the text from getMessageOrDefault, not the exception itself.
        return Response.serverError().entity(exception.getMessageOrDefault()).build();
    }

    @Override
    public Response createValidationExceptionResponse(final DataValidationException exception)
    {
        return Response.status(Response.Status.BAD_REQUEST).entity(exception.getMessage()).build();
    }

}
