package com.atlassian.jpo.issuesource.lucene;

/**
 * An issue source whose value does not name what its type says.
 */
public class IssueSourceTranslationException extends Exception
{
    public IssueSourceTranslationException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
