/*
 * Wraps a JUnit test in a statement that runs it the number of times given by its Repeat
 * annotation, stopping at the first failure; tests without the annotation run unchanged.
 */
package com.atlassian.jpo.dev.utils.junit;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Execution of this rule is triggered by the @Repeat annotation.
 */
public class RepeatRule implements TestRule {
    @Override
    public Statement apply(final Statement statement, final Description description) {
        final Repeat config = description.getAnnotation(Repeat.class);
        if (config == null) {
            return statement;
        }
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                int count = 0;
                // A times() of zero or less never runs the test body, yet the success line is
                // still printed.
                while (count < config.times()) {
                    try {
                        statement.evaluate();
                        // Count grows only after a passing run, so times=5 failing on its third
                        // run reports 2 successes and execution #3.
                        ++count;
                    } catch (Throwable t) {
                        System.err.println(String.format("Test succeeded %d times, failed on execution #%d", count, count + 1));
                        throw t;
                    }
                }
                System.out.println(String.format("Test ran successfully for %d times", config.times()));
            }
        };
    }
}
