package com.atlassian.jpo.issuesource.lucene;

/**
 * An issue data source whose value does not name what its type says.
 */
public class QueryTranslationException extends Exception
{
    public QueryTranslationException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
