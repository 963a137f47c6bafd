package com.atlassian.jpo.env.lucene;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation to note that a field is not just a getter but rather needs to be indexed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IndexConfiguration
{
    /**
     * Java type of the field's value. It is String unless declared otherwise.
     */
    Class<?> type() default String.class;
    boolean multiValue() default false;
    /**
     * Set only on the field that holds the issue ID.
     */
    boolean idField() default false;
    /**
     * Set to false on search-only fields, such as the phrase summary and the security level.
     */
    boolean loadValue() default true;
}
