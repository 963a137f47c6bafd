/*
 * Runtime-readable annotation holding lower and upper version strings and an all flag, each
 * defaulted.
 */
package com.atlassian.jpo.apis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SupportedVersions {
    String minInclusive() default "0.0.0";

    String maxExclusive() default "99999.99999.99999";

    boolean all() default false;
}
