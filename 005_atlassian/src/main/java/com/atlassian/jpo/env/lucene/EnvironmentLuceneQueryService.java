/*
 * Contract that supplies an optional project permission Lucene Query and builds a Lucene
 * QueryParser for a given field name.
 */
package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;

public interface EnvironmentLuceneQueryService {

    /**
     * Absent means no permission query is returned.
     */
    Optional<Query> getProjectPermissionQuery();

    QueryParser createParserFor(String fieldName);
}
