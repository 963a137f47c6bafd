/*
 * Checked failure with a message, thrown when translating an issue source fails.
 */
package com.atlassian.jpo.env.jql;

public class IssueSourceTranslationException extends Exception
{
    public IssueSourceTranslationException(String message)
    {
        super(message);
    }
}
