package com.atlassian.jpo.env.test.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates the wired test rules through the autowired {@link WiredIntegrationTestRuleFactory}.
 */
@Component("com.atlassian.jpo.env.test.utils.WiredTestRuleFactory")
public class WiredTestRuleFactory
{
    private final WiredIntegrationTestRuleFactory factoryImpl;

    /**
     * Package-private; Spring fills the dependency through createBean in the static factories
     * below.
     */
    @Autowired
    WiredTestRuleFactory(WiredIntegrationTestRuleFactory factoryImpl)
    {
        this.factoryImpl = factoryImpl;
    }

    public WiredIntegrationTestMethodRule getMethodRule()
    {
        return factoryImpl.createMethodRule();
    }

    public WiredIntegrationTestClassRule getClassRule()
    {
        return factoryImpl.createClassRule();
    }

    /**
     * Creates a new wired test method rule, using a factory bean created from the static Spring context.
     *
     * @return The rule for use in a test
     */
    public static WiredIntegrationTestMethodRule methodRule()
    {
        // Builds and autowires a fresh factory on every call; throws NullPointerException if the
        // static context has not been set yet.
        WiredTestRuleFactory testRuleFactory = StaticSpringContextAccessor.get()
                .getAutowireCapableBeanFactory()
                .createBean(WiredTestRuleFactory.class);
        return testRuleFactory.getMethodRule();
    }

    /**
     * Similar to {@link #methodRule()}, except that a class rule will be returned.
     * @return The class rule for use in a test
     */
    public static WiredIntegrationTestClassRule classRule()
    {
        // Same context requirement as methodRule.
        WiredTestRuleFactory testRuleFactory = StaticSpringContextAccessor.get()
                .getAutowireCapableBeanFactory()
                .createBean(WiredTestRuleFactory.class);
        return testRuleFactory.getClassRule();
    }
}
