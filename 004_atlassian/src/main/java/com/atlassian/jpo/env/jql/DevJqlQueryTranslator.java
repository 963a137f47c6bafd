/*
 * Answers each JQL string and filter id with a Lucene query matching all documents, so no input is
 * parsed or narrows a search.
 */
package com.atlassian.jpo.env.jql;

import com.atlassian.jpo.env.EnvironmentServiceException;

import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.springframework.stereotype.Component;

/**
 * DEV version just gives back a {@link MatchAllDocsQuery}
 */
@Component(value = "com.atlassian.jpo.env.jql.DevJqlQueryTranslator")
public class DevJqlQueryTranslator implements JqlQueryTranslator
{
    @Override
    public Query translate(final String jql) throws EnvironmentServiceException
    {
        return new MatchAllDocsQuery();
    }

    /**
     * Any filter id, even an unknown one, gets the same match-all query.
     */
    public Query translateFilter(final long filterId) throws EnvironmentServiceException
    {
        return new MatchAllDocsQuery();
    }
}
