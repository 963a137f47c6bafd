package com.atlassian.jpo.env.test.utils;

/**
 * Factory for the wired test rules, so that they can be created where autowiring isn't available (e.g. static methods).
 */
interface WiredIntegrationTestRuleFactory
{
    /**
     * Implemented by the Spring bean autowired into WiredTestRuleFactory.
     */
    WiredIntegrationTestMethodRule createMethodRule();
    WiredIntegrationTestClassRule createClassRule();
}
