/*
 * Builds JAX-RS responses for common REST operations. Each method returns 200 OK with the given
 * boolean, id, key, entity or list as its body, except that an absent entity gives 404.
 */
package com.atlassian.jpo.rest.service.common;

import com.google.common.base.Optional;

import java.util.Collection;

import javax.ws.rs.core.Response;

/**
 * Default implementation for responses of common REST operations.
 */
public class DefaultEntityRestResponseCreator implements EntityRestResponseCreator<Object> {

    @Override
    public Response createBooleanResponse(boolean delete) {
        return Response.ok().entity(delete).build();
    }

    @Override
    public Response createEntityResponse(Optional<? extends Object> result) {
        // An absent Optional gives 404 Not Found, so an OK response always carries an entity.
        return result.isPresent() ? Response.ok().entity(result.get()).build() : Response.status(Response.Status.NOT_FOUND).build();
    }

    @Override
    public Response createResponse(long id) {
        return Response.ok().entity(id).build();
    }

    @Override
    public Response createListResponse(Collection<? extends Object> modifiedEntities) {
        // Copying into a GsonArrayList makes the list body a GsonEntity whatever collection type
        // the caller passed in; an empty collection still gives 200 with an empty list.
        Collection<Object> list = GsonLists.newArrayList();
        list.addAll(modifiedEntities);
        return Response.ok().entity(list).build();
    }

    @Override
    public Response createEmptyListResponse() {
        return Response.ok().entity(GsonLists.newArrayList()).build();
    }

    @Override
    public Response createResponse(String entityKey) {
        return Response.ok().entity(entityKey).build();
    }
}
