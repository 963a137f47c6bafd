package com.atlassian.jpo.rest.service.common;

import com.google.common.base.Optional;

import java.util.Collection;

import javax.ws.rs.core.Response;

/**
 * An interface for objects to provide REST responses for entities.
 */
public interface EntityRestResponseCreator<T> {

    /**
     * Creates a response for a (delete) operation.
     *
     * @param delete {@code true} if the operation succeeded.
     * @return The response.
     */
    Response createBooleanResponse(boolean delete);

    /**
     * Creates a response for a single entity.
     *
     * @param result Optional containing the entity. Will be absent when the entity is not found.
     * @return The response.
     */
    Response createEntityResponse(Optional<? extends T> result);

    /**
     * Creates a response for an entity id.
     *
     * @param id Id of the entity.
     * @return The response.
     */
    Response createResponse(long id);

    /**
     * Creates a response for a list of entities.
     *
     * @param modifiedEntities Collection containing the entities.
     * @return The response.
     */
    Response createListResponse(Collection<? extends T> modifiedEntities);

    /**
     * Creates an empty response for a list of entities.
     *
     * @return The response.
     */
    Response createEmptyListResponse();

    /**
     * Creates a response for a named entity.
     *
     * @param entityKey Key of the entity.
     * @return The response.
     */
    Response createResponse(String entityKey);
}
