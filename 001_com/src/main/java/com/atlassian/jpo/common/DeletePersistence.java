package com.atlassian.jpo.common;

/**
 * A false return from delete signals that nothing was deleted, not an error.
 */
public interface DeletePersistence
{
    /**
     * Deletes an object by its id.
     *
     * @param id the id of the object
     * @return true if the object was deleted
     * @throws PersistenceException
     */
    public boolean delete(long id) throws PersistenceException;
}
