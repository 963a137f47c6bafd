/*
 * Three JUnit tests, each delegating to one GsonEntityTester check over classes found under the
 * given package prefixes.
 */
package com.atlassian.rm.teams.plugin.rest;

import com.atlassian.rm.common.rest.tools.GsonEntityTester;

import org.junit.Test;

public class GsonEntityTest
{
    @Test
    public void testAllGsonEntitiesHaveTheCorrectPrefix()
    {
        GsonEntityTester.testPrefix("com.atlassian");
    }

    @Test
    public void testAllGsonEntitiesHaveAnEmptyConstructor()
    {
        GsonEntityTester.testEmptyConstructor("com.atlassian");
    }

    @Test
    public void testAllExposeFieldsAreInGsonEntities()
    {
        // Unlike the two checks above, which take the single broader prefix com.atlassian, this
        // one is limited to three narrower prefixes.
        GsonEntityTester.testExposeAnnotations("com.atlassian.rm", "com.atlassian.teams", "com.atlassian.jpo");
    }
}
