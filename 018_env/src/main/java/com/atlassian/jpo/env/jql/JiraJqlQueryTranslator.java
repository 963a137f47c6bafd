/*
 * Turns a JQL string into a Lucene query for the current user. The query is parsed through a
 * search service bridge, fetched from its proxy on each call, and rejected with the parser's
 * messages if it is invalid. Its where clause is then built into a Lucene query. The Lucene
 * builder is looked up once, at construction, from Jira's component accessor.
 */
package com.atlassian.jpo.env.jql;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.jql.query.LuceneQueryBuilder;
import com.atlassian.jira.jql.query.QueryCreationContext;
import com.atlassian.jira.jql.query.QueryCreationContextImpl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.jira.api.search.SearchServiceBridge;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.base.Joiner;

import org.apache.lucene.search.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class JiraJqlQueryTranslator implements JqlQueryTranslator {
    private final JiraAuthenticationContext authenticationContext;
    private final SearchServiceBridgeProxy searchService;
    private final LuceneQueryBuilder luceneQueryBuilder;

    @Autowired
    JiraJqlQueryTranslator(final JiraAuthenticationContext authenticationContext, final SearchServiceBridgeProxy searchService) {
        this.authenticationContext = authenticationContext;
        this.searchService = searchService;
        // Taken from the component accessor instead of being injected, so it is resolved when this
        // component is constructed.
        this.luceneQueryBuilder = ComponentAccessor.getComponent(LuceneQueryBuilder.class);
    }

    @Override
    public Query translate(String jql) throws EnvironmentServiceException {
        // The creation context wraps the same user that parses the query below.
        final QueryCreationContext queryCreationContext = getQueryCreationContext();

        final SearchService.ParseResult parseResult = ((SearchServiceBridge) searchService.get()).parseQuery(authenticationContext.getUser(), jql);
        if (!parseResult.isValid()) {
            // Parser errors are joined with ";"; for example, messages a and b give "Invalid JQL:
            // a;b".
            throw new EnvironmentServiceException(String.format(
                    "Invalid JQL: %s",
                    Joiner.on(";").join(parseResult.getErrors().getErrorMessages())
            ));
        }

        try {
            // Only the where clause is translated, so any ORDER BY part of the JQL does not reach
            // the Lucene query.
            return luceneQueryBuilder.createLuceneQuery(queryCreationContext, parseResult.getQuery().getWhereClause());
        } catch (SearchException x) {
            // Builder failures are wrapped with their cause, so callers only ever see
            // EnvironmentServiceException from this method.
            throw new EnvironmentServiceException("Failed to translate JQL.", x);
        }
    }

    private QueryCreationContext getQueryCreationContext() {
        return new QueryCreationContextImpl(authenticationContext.getUser());
    }
}
