/*
 * Checked failure with a message, thrown when adding or deleting an issue link fails.
 */
package com.atlassian.jpo.env.issues;

public class IssueLinkServiceException extends Exception
{
    public IssueLinkServiceException(String message)
    {
        super(message);
    }
}
