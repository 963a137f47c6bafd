package com.alnono.roadmap.common.handlers.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method reads the plan of its entity; the user needs view or edit rights on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AuthorizedPlanReadAccess {

    /**
     * Whether the entity is loaded into the context before the call.
     */
    boolean entityNeeded() default false;
}
