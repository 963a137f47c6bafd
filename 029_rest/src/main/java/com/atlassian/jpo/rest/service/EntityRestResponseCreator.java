/*
 * Declares how each kind of service outcome (an id, a boolean, an optional entity, or a validation
 * or persistence exception) becomes a JAX-RS response, so an endpoint can leave the choice of
 * status and body to one implementation.
 */
package com.atlassian.jpo.rest.service;

import com.atlassian.jpo.crud.PersistenceException;
import com.atlassian.jpo.data.DataValidationException;
import com.google.common.base.Optional;

import javax.ws.rs.core.Response;

public interface EntityRestResponseCreator
{

    Response createPersistenceExceptionResponse(PersistenceException exception);
    Response createBooleanResponse(boolean isDeleted);
    Response createEntityResponse(Optional<? extends Object> entity);
    Response createValidationExceptionResponse(DataValidationException exception);
    Response createResponse(long id);
}
