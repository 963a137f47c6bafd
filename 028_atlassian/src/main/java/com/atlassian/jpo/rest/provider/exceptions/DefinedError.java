/*
 * Fixed error keys; getString returns the hyphenated string that is placed in the error member of
 * an error response.
 */
package com.atlassian.jpo.rest.provider.exceptions;

public enum DefinedError
{
    AGILE_NOT_AVAILABLE("agile-not-available"),
    ENTITY_NOT_FOUND("entity-not-found"),
    UNEXPECTED_ERROR("unexpected-error");
    
    private final String value;
    
    DefinedError(final String value)
    {
        this.value = value;
    }
    
    public String getString()
    {
        return value;
    }
}
