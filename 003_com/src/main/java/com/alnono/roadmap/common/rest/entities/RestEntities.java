package com.alnono.roadmap.common.rest.entities;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.reflections.Reflections;

/**
 * All REST entity types: the classes of this package and below that are themselves XML root elements.
 */
public final class RestEntities {

    private static final Set<Class<?>> ENTITY_TYPES = ImmutableSet.copyOf(
            new Reflections(RestEntities.class.getPackage().getName()).getTypesAnnotatedWith(XmlRootElement.class, true));

    private RestEntities() {
    }

    public static Set<Class<?>> getEntityTypes() {
        return ENTITY_TYPES;
    }
}
