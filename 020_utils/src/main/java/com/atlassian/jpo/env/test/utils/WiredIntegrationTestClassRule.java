package com.atlassian.jpo.env.test.utils;

import org.junit.rules.TestRule;

/**
 * Extends the JUnit {@link TestRule} with {@link WiredIntegrationTestRule}. This rule is part of the wired test framework,
 * which uses a combination of Spring and JUnit rules to provide instances of common test utility classes.
 *
 * Class-scoped rules are created through a static factory method, as static methods can't be autowired. The rule can
 * also be used to store/use data for access between static and instance methods during test runs.
 */
public interface WiredIntegrationTestClassRule extends TestRule, WiredIntegrationTestRule
{
    /**
     * Store a custom value.
     *
     * @param key The key we are storing the value with, which is used to retrieve the value later
     * @param value The value being stored
     * @param <T> The type of the value
     */
    <T> void store(String key, T value);

    /**
     * Get a previously stored value using a given key.
     *
     * @param key The key we stored the value with previously
     * @param <T> The type the value is expected to be
     * @return The value stored with the key
     */
    <T> T get(String key);
}
