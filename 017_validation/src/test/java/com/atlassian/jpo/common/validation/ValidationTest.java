/*
 * Checks that the Validation helpers return a valid input unchanged and throw
 * DataValidationException for a rejected one. Each rejected case is wrapped in a Check so that
 * assertRejected can run it inside one try and catch.
 */
package com.atlassian.jpo.common.validation;

import com.google.common.base.Optional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ValidationTest
{
    @Test
    public void validValuesPassThrough() throws Exception
    {
        // A length equal to the limit passes: "title" has 5 characters and the limit is 5.
        assertEquals("title", Validation.Strings.notLongerThan("title", 5));
        // Zero counts as not negative.
        assertEquals(Optional.of(0.0), Validation.Numbers.notNegative(Optional.of(0.0)));
        // An absent Optional passes through unchanged.
        assertEquals(Optional.<Long>absent(), Validation.Numbers.notNegativeLong(Optional.<Long>absent()));
    }

    @Test
    public void rejectedValuesThrow()
    {
        assertRejected(new Check() { public void run() throws DataValidationException { Validation.notNull(null); } });
        // "titles" has 6 characters, one over the limit of 5.
        assertRejected(new Check() { public void run() throws DataValidationException { Validation.Strings.notLongerThan("titles", 5); } });
        // An empty string is rejected as well as null.
        assertRejected(new Check() { public void run() throws DataValidationException { Validation.Strings.notNullOrEmpty(""); } });
        // Any value below zero fails, fractions included.
        assertRejected(new Check() { public void run() throws DataValidationException { Validation.Numbers.notNegative(Optional.of(-0.5)); } });
    }

    private interface Check
    {
        void run() throws DataValidationException;
    }

    private static void assertRejected(Check check)
    {
        try
        {
            check.run();
            // Reached only if run did not throw; the AssertionError from fail is not caught by the
            // catch below.
            fail("expected a DataValidationException");
        }
        catch (DataValidationException expected)
        {
        }
    }
}
