/*
 * Method annotation, kept at runtime, that attaches one User value to a test method.
 */
package com.atlassian.jpo.env.test.utils.annotations;

import com.atlassian.jpo.env.test.utils.User;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Login
{
    /**
     * Has no default, so every use must name a user.
     */
    User user();
}
