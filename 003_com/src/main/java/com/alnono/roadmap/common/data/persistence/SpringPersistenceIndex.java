/*
 * Looks up persistence beans in the Spring application context on each call rather than caching
 * them.
 */
package com.alnono.roadmap.common.data.persistence;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SpringPersistenceIndex implements PersistenceIndex {

    private final ApplicationContext context;

    @Autowired
    public SpringPersistenceIndex(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public List<IEntityPersistence> getPersistenceBeans() {
        // Copies the map values into a new list so callers get a list separate from the context's
        // map.
        return Lists.newArrayList(context.getBeansOfType(IEntityPersistence.class).values());
    }

    @Override
    public <T> T getBeanFromContext(Class<T> persistenceClazz) {
        // Returns null when no bean of the type exists, and the first one in the map's iteration
        // order when several do.
        return Iterables.getFirst(context.getBeansOfType(persistenceClazz).values(), null);
    }

    @Override
    public ActiveObjectsUtilities getPersistenceUtilityBean() {
        return Iterables.getFirst(context.getBeansOfType(ActiveObjectsUtilities.class).values(), null);
    }

}
