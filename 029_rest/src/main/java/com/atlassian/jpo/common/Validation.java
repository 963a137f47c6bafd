/*
 * Each adapter calls the matching shared validator and rethrows its failure with the same message.
 * Only the message is carried over; the shared exception is not attached as a cause.
 */
package com.atlassian.jpo.common;

/**
 * The checks the REST requests call by their short names; each hands over to the shared validators
 * and reports a failure as this package's DataValidationException.
 */
public abstract class Validation
{
    /**
     * Returns the element itself when the check passes, so callers can validate inline inside
     * constructor arguments.
     */
    public static <T> T notNull(final T element) throws DataValidationException
    {
        try
        {
            return com.atlassian.jpo.common.validation.Validation.notNull(element);
        }
        catch (com.atlassian.jpo.common.validation.DataValidationException e)
        {
            throw new DataValidationException(e.getMessage());
        }
    }

    /**
     * Behaves like notNull but goes through the Iterables variant of the shared check, and returns
     * the same Iterable on success.
     */
    public static <T extends Iterable<?>> T notNullOrEmpty(final T element) throws DataValidationException
    {
        try
        {
            return com.atlassian.jpo.common.validation.Validation.Iterables.notNullOrEmpty(element);
        }
        catch (com.atlassian.jpo.common.validation.DataValidationException e)
        {
            throw new DataValidationException(e.getMessage());
        }
    }

    /**
     * Returns nothing: the check passed when no exception is thrown.
     */
    public static <T> void checkAtLeastOneFieldNotNullByType(final T element, final Class<T> objectType, final Class<?> propertyType)
            throws DataValidationException
    {
        try
        {
            com.atlassian.jpo.common.validation.Validation.Fields.atLeastOneFieldNotNullByType(element, objectType, propertyType);
        }
        catch (com.atlassian.jpo.common.validation.DataValidationException e)
        {
            throw new DataValidationException(e.getMessage());
        }
    }
}
