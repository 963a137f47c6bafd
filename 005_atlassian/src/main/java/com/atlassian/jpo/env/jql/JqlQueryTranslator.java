package com.atlassian.jpo.env.jql;

import com.atlassian.jpo.env.EnvironmentServiceException;

import org.apache.lucene.search.Query;

/**
 * Translates JQL queries into Lucene queries.
 *
 */
public interface JqlQueryTranslator {

    /**
     * Parses the supplied JQL query and translates it to a Lucene query.
     * @param jql the query to parse and translate.
     * @return a Lucene query
     * @throws EnvironmentServiceException if there is a problem parsing the query.
     */
    Query translate(final String jql) throws EnvironmentServiceException;
}
