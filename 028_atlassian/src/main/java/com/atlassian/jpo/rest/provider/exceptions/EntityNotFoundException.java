/*
 * DefinedErrorException with the fixed ENTITY_NOT_FOUND key and a source that becomes its cause.
 */
package com.atlassian.jpo.rest.provider.exceptions;

/**
 * Meant to be raised if an entity isn't found.
 *
 *
 */
public class EntityNotFoundException extends DefinedErrorException
{
    //---------------------------------------------------------------------------------------------------------------------------------------------

    public EntityNotFoundException(Throwable source)
    {
        // The key sent is entity-not-found, and source is serialized into the exception member of
        // the response.
        super(DefinedError.ENTITY_NOT_FOUND, source);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

}
