package com.atlassian.rm.common.rest.tools;

import com.google.common.base.Optional;

import javax.ws.rs.core.Response;

/**
 * The REST answers the endpoints give: an entity, an entity or not-found, or no content.
 */
public class Responses
{
    public static Response ok(Object entity)
    {
        return Response.ok(entity).build();
    }

    public static <T> Response okOrNotFound(Optional<T> entity)
    {
        return entity.isPresent() ? ok(entity.get()) : Response.status(Response.Status.NOT_FOUND).build();
    }

    public static Response noContent()
    {
        return Response.noContent().build();
    }
}
