package com.atlassian.jpo.env.test.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Roughly equivalent to the JiraRequirements annotation, but for Agile. States whether a test needs Agile installed,
 * its license state and the Agile versions it applies to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AgileRequirements
{
    /*
     * Whether the Agile plugin is required to be installed for the test.
     */
    boolean installed();
    /*
     * The license state required; Any by default.
     */
    AgileLicensing licensed() default AgileLicensing.Any;
    /**
     * SpecificRange is the default version selection.
     */
    AgileVersions versions() default AgileVersions.SpecificRange;
    /**
     * Defaults leave the range open: 0.0.0 inclusive up to 99999.99999.99999 exclusive, so nothing
     * is excluded unless set.
     */
    String minVersionInclusive() default "0.0.0";
    String maxVersionExclusive() default "99999.99999.99999";
}
