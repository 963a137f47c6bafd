/*
 * Supplies Lucene query pieces for issue searches: a project permission filter obtained through a
 * proxy to Jira's query utilities, and query parsers bound to one default field. Parsers use the
 * index service's indexing analyzer, so parsed terms are analyzed the same way as indexed text.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilitiesProxy;
import com.google.common.base.Optional;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class JiraLuceneQueryService implements EnvironmentLuceneQueryService
{
    private final JiraLuceneQueryUtilitiesProxy jiraLuceneQueryUtilitiesProxy;
    private final EnvironmentLuceneIndexService indexService;

    @Autowired
    JiraLuceneQueryService(JiraLuceneQueryUtilitiesProxy jiraLuceneQueryUtilitiesProxy, EnvironmentLuceneIndexService indexService)
    {
        this.jiraLuceneQueryUtilitiesProxy = jiraLuceneQueryUtilitiesProxy;
        this.indexService = indexService;
    }

    /**
     * Always present. Optional.of throws NullPointerException if the proxy gives no query. The
     * query is for the current user.
     */
    @Override
    public Optional<Query> getProjectPermissionQuery()
    {
        return Optional.of(jiraLuceneQueryUtilitiesProxy.get().getProjectPermissionQueryForCurrentUser());
    }

    @Override
    public QueryParser createParserFor(String fieldName)
    {
        // Each call builds a new parser with the Lucene 3.3 compatibility setting. fieldName is
        // the field used for terms that name no field.
        return new QueryParser(Version.LUCENE_33, fieldName, indexService.getIssueAnalyzerForIndexing());
    }
}
