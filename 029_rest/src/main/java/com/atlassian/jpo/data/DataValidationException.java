package com.atlassian.jpo.data;

/**
 * A request whose values are missing or unusable; the shared validation failure under the name the
 * plan CRUD endpoint catches.
 */
public class DataValidationException extends com.atlassian.jpo.common.validation.DataValidationException
{
    public DataValidationException(final String message)
    {
        super(message);
    }
}
