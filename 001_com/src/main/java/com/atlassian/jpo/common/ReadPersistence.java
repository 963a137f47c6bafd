package com.atlassian.jpo.common;

import com.google.common.base.Optional;

/**
 * A missing object is reported as an absent Optional.
 */
public interface ReadPersistence<T>
{
    /**
     * Gets the object by its id
     *
     * @param id
     * @return An optional with the object inside
     * @throws PersistenceException
     */
    Optional<T> get(long id) throws PersistenceException;
}
