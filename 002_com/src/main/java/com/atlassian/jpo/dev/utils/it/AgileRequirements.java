package com.atlassian.jpo.dev.utils.it;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates which Agile requirements need to be met to run the decorated test
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AgileRequirements {

    /**
     * @return true if the requirement is for Agile to be installed, false if it must NOT be installed
     */
    boolean installed();

    /**
     * @return true if the requirement is for Agile to be licensed, false if it must be unlicensed
     */
    boolean licensed();

}
