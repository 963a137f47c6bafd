package com.atlassian.jpo.env.test.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * States whether a test needs the Team Management plugin installed and the plugin versions it applies to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TeamManagementRequirements
{
    /*
     * Whether the Team Management plugin is required to be installed for the test.
     */
    boolean installed();
    /**
     * Same open default range as JiraRequirements: 0.0.0 inclusive to 99999.99999.99999 exclusive.
     */
    String minVersionInclusive() default "0.0.0";
    String maxVersionExclusive() default "99999.99999.99999";
}
