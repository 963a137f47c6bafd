package com.atlassian.jpo.env.test.utils;

import org.junit.rules.MethodRule;

/**
 * Extends the JUnit {@link MethodRule} with {@link WiredIntegrationTestRule}. This rule is part of the wired test framework,
 * which uses a combination of Spring and JUnit rules to provide instances of common test utility classes.
 */
public interface WiredIntegrationTestMethodRule extends MethodRule, WiredIntegrationTestRule
{

}
