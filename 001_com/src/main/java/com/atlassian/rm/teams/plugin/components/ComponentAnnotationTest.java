/*
 * A single JUnit test that passes three package prefixes to ComponentAnnotationsTester.test and
 * succeeds unless that call throws.
 */
package com.atlassian.rm.teams.plugin.components;

import com.atlassian.rm.common.plugin.components.ComponentAnnotationsTester;

import org.junit.Test;

public class ComponentAnnotationTest
{
    @Test
    public void testAllComponentsAreAnnotatedCorrectly()
    {
        ComponentAnnotationsTester.test("com.atlassian.rm", "com.atlassian.teams", "com.atlassian.jpo");
    }
}
