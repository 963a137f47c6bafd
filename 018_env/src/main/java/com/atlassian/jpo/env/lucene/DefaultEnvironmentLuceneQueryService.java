package com.atlassian.jpo.env.lucene;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.google.common.base.Optional;

import java.util.List;

import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Queries on the host's issue index: the projects the current user may browse, and parsers for
 * single fields.
 */
@Component("com.atlassian.jpo.env.lucene.DefaultEnvironmentLuceneQueryService")
public class DefaultEnvironmentLuceneQueryService implements EnvironmentLuceneQueryService
{
    private final JiraAuthenticationContext authenticationContext;
    private final ProjectService projectService;
    private final EnvironmentLuceneIndexService indexService;
    private final IssueFieldNaming fieldNaming;

    @Autowired
    public DefaultEnvironmentLuceneQueryService(final JiraAuthenticationContext authenticationContext, final ProjectService projectService,
            final EnvironmentLuceneIndexService indexService, final IssueFieldNaming fieldNaming)
    {
        this.authenticationContext = authenticationContext;
        this.projectService = projectService;
        this.indexService = indexService;
        this.fieldNaming = fieldNaming;
    }

    /**
     * Absent when the project list cannot be read; a query matching no issue when the user may
     * browse no project.
     */
    @Override
    public Optional<Query> getProjectPermissionQuery()
    {
        final ServiceOutcome<List<Project>> outcome = projectService.getAllProjects(authenticationContext.getUser());
        if (!outcome.isValid())
        {
            return Optional.absent();
        }
        final BooleanQuery query = new BooleanQuery();
        for (final Project project : outcome.getReturnedValue())
        {
            query.add(new TermQuery(new Term(fieldNaming.getProjectFieldName(), String.valueOf(project.getId()))), BooleanClause.Occur.SHOULD);
        }
        return Optional.<Query>of(query);
    }

    @Override
    public QueryParser createParserFor(final String fieldName)
    {
        return new QueryParser(Version.LUCENE_33, fieldName, indexService.getIssueAnalyzerForIndexing());
    }
}
