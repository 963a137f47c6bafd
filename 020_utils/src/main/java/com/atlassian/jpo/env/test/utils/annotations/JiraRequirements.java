package com.atlassian.jpo.env.test.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Restricts a test to a range of JIRA versions, for tests where the version matters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JiraRequirements
{
    /**
     * Defaults leave the range open: 0.0.0 inclusive up to 99999.99999.99999 exclusive.
     */
    String minVersionInclusive() default "0.0.0";
    String maxVersionExclusive() default "99999.99999.99999";
}
