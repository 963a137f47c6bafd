/*
 * Generic entity access for AOIdentifiable classes: get or create by int identifier, find all or
 * by where clause with parameters, and delete. It also runs a callable in a transaction, flushes,
 * and exposes the EntityManager.
 */
package com.alnono.roadmap.common.data.activeobjects;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

import java.util.concurrent.Callable;

import net.java.ao.EntityManager;

/**
 * Entity access over ActiveObjects, by the plug-in's ActiveObjects service or a plain EntityManager.
 */
public interface ActiveObjectsAccessor {

    <AOEntityType extends AOIdentifiable> AOEntityType get(Class<AOEntityType> aoClazz, int identifier);

    <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz);

    <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz, int identifier);

    <AOEntityType extends AOIdentifiable> AOEntityType[] find(Class<AOEntityType> aoClazz);

    <AOEntityType extends AOIdentifiable> AOEntityType[] find(Class<AOEntityType> aoClazz, String whereClause,
                                                              Object... parameters);

    <AOEntityType extends AOIdentifiable> boolean delete(Class<AOEntityType> aoClazz, AOEntityType entity);

    <T> T executeInTransaction(Callable<T> callable) throws Exception;

    void flush();

    /**
     * ActiveObjectsUtilities.getOrCreateConnection reaches the JDBC provider through the manager
     * returned here.
     */
    EntityManager getEntityManager();
}
