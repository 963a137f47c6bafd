package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.persistence.PersistenceException;

import java.sql.SQLException;

/**
 * Reads and stores the entities of one kind, addressed by their string id.
 */
public interface IEntityPersistence<T> {

    /**
     * Null when there is no such entity.
     */
    T get(String id) throws PersistenceException;

    boolean exists(String id) throws SQLException;

    /**
     * Null when there is no such entity.
     */
    EntityInfo getEntityInfo(String id) throws SQLException;

    /**
     * Returns the new version.
     */
    Long incrementVersion(String id) throws SQLException;

    Class<?> getEntityClass();

    /**
     * Stores a new entity (no id) or updates the stored one with the given values; returns the
     * stored entity.
     */
    T persist(T entity) throws PersistenceException;
}
