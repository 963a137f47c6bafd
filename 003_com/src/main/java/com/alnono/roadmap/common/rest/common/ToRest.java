package com.alnono.roadmap.common.rest.common;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Turns entities into their REST form through the REST class's constructor that takes the entity.
 */
public final class ToRest {

    private ToRest() {
    }

    public static <R, E> List<R> transferList(Class<R> restClass, Class<E> entityClass, Iterable<? extends E> entities) throws Exception {
        List<R> result = Lists.newArrayList();
        for (E entity : entities) {
            result.add(restClass.getConstructor(entityClass).newInstance(entity));
        }
        return result;
    }
}
