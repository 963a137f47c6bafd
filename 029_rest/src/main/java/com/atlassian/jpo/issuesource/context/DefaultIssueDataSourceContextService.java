/*
 * Resolves issue data source descriptions to full project information. Each source's value is
 * parsed as a project id, and duplicates are dropped while the first-seen order is kept. The
 * environment project service then loads the projects with those ids. One value that does not
 * parse as a long stops the whole call with QueryTranslationException.
 */
package com.atlassian.jpo.issuesource.context;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.env.projects.EnvironmentProjectService;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.issuesource.lucene.QueryTranslationException;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.issuesource.context.DefaultIssueDataSourceContextService")
public class DefaultIssueDataSourceContextService implements IssueDataSourceContextService
{
    private final EnvironmentProjectService environmentProjectService;

    @Autowired
    public DefaultIssueDataSourceContextService(final EnvironmentProjectService environmentProjectService)
    {
        this.environmentProjectService = environmentProjectService;
    }

    /**
     * Each project once, in the order of the sources, with its versions, issue types and statuses.
     */
    @Override
    public List<DeepJiraProject> getProjectInfosForDataSources(final List<IssueDataSourceDescription> dataSources)
            throws QueryTranslationException, EnvironmentServiceException
    {
        // Collects ids in the order they are first seen; values "7", "3", "7" give [7, 3].
        final List<Long> projectIds = Lists.newArrayList();
        for (IssueDataSourceDescription source : dataSources)
        {
            try
            {
                // Long.valueOf throws NumberFormatException for a null value and for text such as
                // " 7" or "7a", so these fail as well.
                final Long projectId = Long.valueOf(source.getValue());
                // A list scan, not a set, keeps the first-seen order.
                if (!projectIds.contains(projectId))
                {
                    projectIds.add(projectId);
                }
            }
            catch (NumberFormatException e)
            {
                // The message includes the raw value and the parse failure is kept as the cause.
                throw new QueryTranslationException("not a project id: " + source.getValue(), e);
            }
        }
        // With no sources, an empty id list is passed on.
        return environmentProjectService.getDeepProjectsById(projectIds);
    }
}
