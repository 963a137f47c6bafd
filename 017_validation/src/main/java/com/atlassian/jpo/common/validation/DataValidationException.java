/*
 * Checked exception carrying only a message, thrown when data fails validation.
 */
package com.atlassian.jpo.common.validation;

public class DataValidationException extends Exception
{
    public DataValidationException(String message)
    {
        super(message);
    }
}
