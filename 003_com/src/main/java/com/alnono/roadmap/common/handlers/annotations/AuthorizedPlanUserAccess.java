package com.alnono.roadmap.common.handlers.annotations;

import com.alnono.roadmap.common.handlers.VersionIncrementMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method changes the plan of its entity; the user needs edit rights on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AuthorizedPlanUserAccess {

    /**
     * Whether the entity is loaded into the context before the call.
     */
    boolean entityNeeded() default false;

    VersionIncrementMode incrementEntityVersion() default VersionIncrementMode.Implicit;

    VersionIncrementMode incrementPlanVersion() default VersionIncrementMode.Implicit;

    /**
     * Only read when the plan version is raised: whether the schedule is out of date with it.
     */
    VersionIncrementMode incrementSchedulingVersion() default VersionIncrementMode.On;

    /**
     * Lets the handler decide at run time whether the schedule is out of date.
     */
    boolean dynamicSchedulingVersionHandling() default false;
}
