/*
 * Scans the given packages with Reflections for types annotated with Spring's @Component, and
 * fails a JUnit assertion when an annotation's value differs from the class's getName().
 * Mismatches are gathered first, so one failure message lists every offending class, joined with
 * commas in no fixed order because a HashSet holds them.
 */
package com.atlassian.rm.common.plugin.components;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.util.Set;

import org.junit.Assert;
import org.reflections.Reflections;
import org.springframework.stereotype.Component;

/**
 * Tests if all {@link Component}s have a fully-qualified component name.
 */
public class ComponentAnnotationsTester
{
    public static void test(final String... packages)
    {
        final Set<String> classesWithWrongAnnotations = Sets.newHashSet();

        final Reflections reflections = new Reflections(packages);
        final Set<Class<?>> componentClazzez = reflections.getTypesAnnotatedWith(Component.class);

        for (Class<?> componentClazz: componentClazzez)
        {
            // Nested classes report their binary name here, with a $ before the inner class name,
            // so the annotation must use that form to match.
            String fqn = componentClazz.getName();
            Component annotation = componentClazz.getAnnotation(Component.class);

            if (!fqn.equals(annotation.value()))
            {
                classesWithWrongAnnotations.add(fqn);
            }
        }

        if (classesWithWrongAnnotations.size() > 0)
        {
            Assert.fail(String.format("All Components must have a fully-qualified component name. This is not the case for: %s",
                    Joiner.on(", ").join(classesWithWrongAnnotations)));
        }

    }
}
