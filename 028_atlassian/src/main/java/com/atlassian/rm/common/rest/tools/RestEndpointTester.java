package com.atlassian.rm.common.rest.tools;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.lang.reflect.Modifier;
import java.util.Set;

import javax.ws.rs.Path;

import org.junit.Assert;
import org.reflections.Reflections;

/**
 * Utility tests to verify some JAX-RS endpoint conditions.
 */
public class RestEndpointTester {

    /**
     * All JAX-RS endpoints must end with this suffix.
     */
    private static final String SUFFIX = "RestEndpoint";

    /**
     * Alternative spelling of the endpoint suffix that is accepted as well.
     */
    private static final String SUFFIX_ALT = "RestEndPoint";

    /**
     * Tests that all JAX-RS endpoints have the correct suffix.
     * General version:
     * <pre>
     * {@code
     * public class MyPackageTest {
     *
     *     @Test
     *     public void testEndpointSuffix() {
     *         RestEndpointTester.testSuffix("com.atlassian.rm");
     *     }
     * }
     * </pre>
     *
     * @param packages named with Reflections syntax
     */
    public static void testSuffix(String... packages) {

        Set<String> classesWithWrongSuffix = Sets.newHashSet();
        // Only classes carrying @Path at type level are checked. Classes that use @Path on methods
        // alone are not found.
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(Path.class);
        for (Class<?> clazz : classes) {
            String simpleName = clazz.getSimpleName();

            // The match is case-sensitive. "FooRestEndpoint" and "FooRestEndPoint" pass, while
            // "FooRestendpoint" and "FooResource" fail.
            if (!(simpleName.endsWith(SUFFIX) || simpleName.endsWith(SUFFIX_ALT))) {
                classesWithWrongSuffix.add(clazz.getName());
            }

        }

        // All offending classes are collected, so one failure names every one of them.
        if (classesWithWrongSuffix.size() > 0) {
            Assert.fail(String.format("All Jersey endpoints must end with " + SUFFIX + ". This is not the case for: %s",
                    Joiner.on(", ").join(classesWithWrongSuffix)));
        }
    }

    /**
     * Verifies that all endpoints are public.
     *
     * @param packages to scan for endpoints
     */
    public static void testPublic(String... packages) {

        Set<String> nonPublicClasses = Sets.newHashSet();
        Set<Class<?>> classes = new Reflections(packages).getTypesAnnotatedWith(javax.ws.rs.Path.class);
        for (Class<?> clazz : classes) {
            // Package-private, protected and private classes all count as non-public here.
            if (!Modifier.isPublic(clazz.getModifiers())) {
                nonPublicClasses.add(clazz.getName());
            }
        }

        if (nonPublicClasses.size() > 0) {
            Assert.fail("All Jersey endpoints must be public. This is not the case for: " + Joiner.on(", ").join(nonPublicClasses));
        }
    }
}
