/*
 * Two JUnit tests that pass the same three package prefixes to RestEndpointTester, one for the
 * suffix check and one for the public check.
 */
package com.atlassian.rm.teams.plugin.rest;

import com.atlassian.rm.common.rest.tools.RestEndpointTester;

import org.junit.Test;

public class RestEndpointTest
{
    @Test
    public void testAllRestEndpointsHaveTheCorrectSuffix()
    {
        RestEndpointTester.testSuffix("com.atlassian.rm", "com.atlassian.teams", "com.atlassian.jpo");
    }

    @Test
    public void testAllRestEndpointsArePublic()
    {
        RestEndpointTester.testPublic("com.atlassian.rm", "com.atlassian.teams", "com.atlassian.jpo");
    }
}
