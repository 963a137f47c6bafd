/*
 * A Spring bean keyed by its class name that supplies Lucene query helpers built on the injected
 * DevLuceneIndexService. The permission query places no restriction on results. Each parser
 * request builds a fresh Lucene 3.3 QueryParser over the analyzer the index service returns for
 * indexing.
 */
package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(DevLuceneQueryService.KEY)
class DevLuceneQueryService implements EnvironmentLuceneQueryService
{
    public static final String KEY = "com.atlassian.jpo.env.lucene.DevLuceneQueryService";
    
    private final DevLuceneIndexService indexService;

    @Autowired
    DevLuceneQueryService(DevLuceneIndexService indexService)
    {
        this.indexService = indexService;
    }

    @Override
    public Optional<Query> getProjectPermissionQuery()
    {
        // Matching all documents means a permission filter built from this query lets every issue
        // through.
        return Optional.<Query>of(new MatchAllDocsQuery());
    }

    @Override
    public QueryParser createParserFor(String fieldName)
    {
        // A new parser is built per call, with fieldName as the default field for terms that name
        // no field. It uses the index service's indexing analyzer, so query text is tokenized the
        // same way that analyzer tokenizes.
        return new QueryParser(Version.LUCENE_33, fieldName, indexService.getIssueAnalyzerForIndexing());
    }
}
