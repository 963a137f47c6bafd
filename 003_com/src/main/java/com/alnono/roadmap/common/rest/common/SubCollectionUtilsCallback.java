package com.alnono.roadmap.common.rest.common;

import com.alnono.roadmap.common.rest.entities.common.ModificationResult;

import javax.ws.rs.core.Response;

/**
 * The entity-specific steps of adding an entity to its parent's collection.
 */
public interface SubCollectionUtilsCallback<P, E, R extends E> {

    /**
     * A response that refuses the request; null to go ahead.
     */
    Response preOperationChecks() throws Exception;

    void setParent(P parent, E entity);

    E persist(E entity) throws Exception;

    /**
     * Runs once the new entity is stored, e.g. to store what needs its id.
     */
    void afterPostPersisting(R restEntity, E entity) throws Exception;

    E get(String id) throws Exception;

    ModificationResult buildModificationResult(E stored) throws Exception;

    /**
     * No checks, nothing after persisting, and the stored entity's id and version as result.
     */
    abstract class Adapter<P, E, R extends E> implements SubCollectionUtilsCallback<P, E, R> {

        @Override
        public Response preOperationChecks() throws Exception {
            return null;
        }

        @Override
        public void afterPostPersisting(R restEntity, E entity) throws Exception {
        }
    }
}
