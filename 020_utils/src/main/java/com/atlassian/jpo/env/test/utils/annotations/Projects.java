package com.atlassian.jpo.env.test.utils.annotations;

import com.atlassian.jpo.env.test.utils.ProjectDefinition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When this annotation is used, it ensures that a test will have access to all the specified projects.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Projects
{
    /**
     * Return the classes associated with the required test projects. These implement {@link ProjectDefinition} to
     * allow them to bootstrap using test utility classes.
     */
    Class<? extends ProjectDefinition>[] value();
}
