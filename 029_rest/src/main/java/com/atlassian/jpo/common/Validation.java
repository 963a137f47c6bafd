package com.atlassian.jpo.common;

import com.atlassian.jpo.common.validation.DataValidationException;

/**
 * The checks the REST requests call by their short names; each hands over to the shared validators.
 */
public abstract class Validation
{
    public static <T> T notNull(final T element) throws DataValidationException
    {
        return com.atlassian.jpo.common.validation.Validation.notNull(element);
    }

    public static <T extends Iterable<?>> T notNullOrEmpty(final T element) throws DataValidationException
    {
        return com.atlassian.jpo.common.validation.Validation.Iterables.notNullOrEmpty(element);
    }

    public static <T> void checkAtLeastOneFieldNotNullByType(final T element, final Class<T> objectType, final Class<?> propertyType)
            throws DataValidationException
    {
        com.atlassian.jpo.common.validation.Validation.Fields.atLeastOneFieldNotNullByType(element, objectType, propertyType);
    }
}
