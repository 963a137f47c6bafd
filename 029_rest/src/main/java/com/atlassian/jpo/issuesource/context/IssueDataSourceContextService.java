/*
 * Declares the lookup from a list of issue data source descriptions to the host projects they draw
 * on, returned in the host's DeepJiraProject form.
 */
package com.atlassian.jpo.issuesource.context;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.issuesource.lucene.QueryTranslationException;

import java.util.List;

/**
 * The host projects that issue data sources take their issues from.
 */
public interface IssueDataSourceContextService
{
    /**
     * Fails with QueryTranslationException on an unreadable source, or EnvironmentServiceException
     * when the host lookup fails.
     */
    List<DeepJiraProject> getProjectInfosForDataSources(List<IssueDataSourceDescription> dataSources)
            throws QueryTranslationException, EnvironmentServiceException;
}
