package com.atlassian.jpo.apis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specify features that must/must-not be enabled in order for this API plugin to be used.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredFeatures
{
    /**
     * @return Features that must be enabled in order for this API plugin to be used.
     */
    String[] value() default {};
    /**
     * @return Features that must not be enabled in order for this API plugin to be used.
     */
    String[] unless() default {};
}
