package com.atlassian.rm.common.rest.tools;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;

import org.junit.Assert;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;

/**
 * All tests verifying general Gson entity conditions.
 */
public class GsonEntityTester {

    /**
     * Prefix of all Gson entity classes.
     */
    private static final String GSON_PREFIX = "Gson";

    /**
     * Prefix of mocked Gson entity classes in tests.
     */
    private static final String MOCKED_GSON_PREFIX = "MockedGson";

    /**
     * This prefix is only accepted on abstract classes.
     */
    private static final String BASED_GSON_PREFIX = "BaseGson";

    /**
     * Suffix of Gson response classes.
     */
    private static final String RESPONSE_SUFFIX = "Response";

    /**
     * String that may not be contained in any Gson classes.
     */
    private static final String REST = "rest";

    /**
     * Tests that all Gson entities have a proper prefix and do not use any "rest".
     * <p>
     * Used as:
     * <p>
     * <code>
     * GsonEntityTester.testPrefix("com.atlassian.rm.jpo");
     * </code>
     *
     * @param packages to scan for Gson prefix violations
     */
    public static void testPrefix(String... packages) {

        // Find wrong entities
        Set<String> classesWithWrongPrefix = Sets.newHashSet();
        // Only classes implementing GsonEntity are checked here. Other classes named "Gson..." are
        // not seen by this scan.
        Set<Class<? extends GsonEntity>> classes = new Reflections(packages).getSubTypesOf(GsonEntity.class);
        for (Class<?> clazz : classes) {
            String simpleName = clazz.getSimpleName();

            // 1. No class may contain "rest"
            if (simpleName.toLowerCase().indexOf(REST) >= 0) {
                classesWithWrongPrefix.add(clazz.getName());

                // 2. All classes must have the GSON or MOCKED GSON prefix, or be abstract with the BASE GSON prefix
            } else {
                // "MockedGson" and "BaseGson" do not start with "Gson", so they need their own
                // checks. A non-abstract "BaseGsonFoo" fails.
                if (!simpleName.startsWith(GSON_PREFIX) && !simpleName.startsWith(MOCKED_GSON_PREFIX) &&
                       !(simpleName.startsWith(BASED_GSON_PREFIX) && Modifier.isAbstract(clazz.getModifiers()))) {
                    classesWithWrongPrefix.add(clazz.getName());
                }
            }

        }

        // All violations are collected first, so a single failure lists every offending class.
        if (classesWithWrongPrefix.size() > 0) {
            Assert.fail(String.format("All GsonEntity classes must start with "
                    + GSON_PREFIX + " and not contain Rest. This is not the case for: %s", Joiner.on(", ").join(classesWithWrongPrefix)));
        }
    }

    /**
     * Tests that all non-abstract Gson entities except responses have an empty constructor.
     *
     * @param packages to scan for empty constructors
     */
    public static void testEmptyConstructor(String... packages) {

        Set<String> classesWithoutEmptyConstructors = Sets.newHashSet();
        Set<Class<? extends GsonEntity>> classes = new Reflections(packages).getSubTypesOf(GsonEntity.class);

        for (Class<?> clazz : classes) {

            // Abstract classes and responses do not need to have an empty constructor
            if (!Modifier.isAbstract(clazz.getModifiers()) && !clazz.getSimpleName().endsWith(RESPONSE_SUFFIX)) {
                if (!hasEmptyConstructor(clazz)) {
                    classesWithoutEmptyConstructors.add(clazz.getName());
                }
            }
        }

        if (classesWithoutEmptyConstructors.size() > 0) {
            Assert.fail("All GsonEntity classes must have an empty constructor. This is not the case for: " + Joiner.on(", ").join(classesWithoutEmptyConstructors));
        }
    }

    /**
     * Verifies that only Gson entities expose Gson annotations in their field descriptions.
     *
     * @param packages to scan for
     */
    public static void testExposeAnnotations(String... packages) {
        // Without the field annotation scanner, the Reflections store has no field index for
        // getFieldsAnnotatedWith to answer from.
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder().forPackages(packages).setScanners(new FieldAnnotationsScanner());

        Set<Field> fieldsAnnotatedWithExpose = new Reflections(configurationBuilder).getFieldsAnnotatedWith(Expose.class);
        Set<Class<?>> classes = Sets.newHashSet();
        for (Field field : fieldsAnnotatedWithExpose) {
            // This uses the class that declares the field. An @Expose field inherited from a
            // superclass is charged to that superclass, not to the subclass.
            classes.add(field.getDeclaringClass());
        }

        Set<String> classesNotImplementingGsonEntity = Sets.newHashSet();
        for (Class<?> clazz : classes) {
            if (!GsonEntity.class.isAssignableFrom(clazz)) {
                classesNotImplementingGsonEntity.add(clazz.getName());
            }
        }

        if (classesNotImplementingGsonEntity.size() > 0) {
            Assert.fail("All classes exposing Gson properties must implement GsonEntity. "
                + "This is not the case for: " + Joiner.on(", ").join(classesNotImplementingGsonEntity));
        }
    }

    /**
     * Tests that a class has an empty constructor.
     *
     * @param clazz to check
     * @return true if clazz has an empty constructor
     */
    private static boolean hasEmptyConstructor(Class<?> clazz) {
        // Declared constructors include private ones, so a private no-arg constructor satisfies
        // the check. Superclass constructors are not considered.
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        boolean hasEmptyConstructor = false;
        for (Constructor<?> constructor : constructors) {
            if (0 == constructor.getParameterTypes().length) {
                hasEmptyConstructor = true;
                break;
            }
        }
        return hasEmptyConstructor;
    }
}
