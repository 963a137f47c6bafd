package com.atlassian.jpo.common;

/**
 * The shared validation failure under the name the issue data source requests declare; the REST
 * requests' short-named checks throw it.
 */
public class DataValidationException extends com.atlassian.jpo.common.validation.DataValidationException
{
    public DataValidationException(final String message)
    {
        super(message);
    }
}
