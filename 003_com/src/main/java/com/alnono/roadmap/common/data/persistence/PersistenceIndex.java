/*
 * Gives access to every entity persistence bean, to any bean looked up by its class, and to the
 * ActiveObjects utility bean.
 */
package com.alnono.roadmap.common.data.persistence;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;

import java.util.List;

/**
 * Finds the persistence services among the application's beans.
 */
public interface PersistenceIndex {

    List<IEntityPersistence> getPersistenceBeans();

    <T> T getBeanFromContext(Class<T> persistenceClazz);

    ActiveObjectsUtilities getPersistenceUtilityBean();
}
