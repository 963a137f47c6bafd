package com.atlassian.jpo.agile.api.customfields;

/**
 * Thrown when Agile cannot hand out one of its custom fields; the message names the field.
 */
public class AgileCustomFieldNotAvailableException extends Exception
{
    public AgileCustomFieldNotAvailableException(String customFieldName)
    {
        super("Agile custom field '" + customFieldName + "' is not available.");
    }
}
