package com.atlassian.jpo.dev.utils.junit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a custom annotation to repeat JUnit test cases n times. The RepeatRule, which checks for the annotation,
 * must be activated in the JUnit test class using the following:
 *
 * <pre>
 * {@code
 * &#064;Rule
 * public RepeatRule repeatRule = new RepeatRule();
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Repeat {
    // Number of runs. Zero or less never runs the test body, yet the rule still reports success.
    int times() default 1;
}
