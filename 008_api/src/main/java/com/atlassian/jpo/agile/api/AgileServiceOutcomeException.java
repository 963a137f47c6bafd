/*
 * Checked exception with a message and optional cause; both outcome handlers let it through
 * unchanged rather than wrapping it.
 */
package com.atlassian.jpo.agile.api;

public class AgileServiceOutcomeException extends Exception
{
    public AgileServiceOutcomeException(String message)
    {
        super(message);
    }

    public AgileServiceOutcomeException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
