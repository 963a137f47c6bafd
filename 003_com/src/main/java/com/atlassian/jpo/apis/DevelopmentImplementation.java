package com.atlassian.jpo.apis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bridge implementation as "for development only".
 * If multiple bridges can be used for the same API version, the one annotated with this annotation is chosen.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DevelopmentImplementation
{
}
