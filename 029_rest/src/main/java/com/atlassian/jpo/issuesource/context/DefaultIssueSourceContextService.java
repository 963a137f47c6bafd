/*
 * Maps issue source descriptions to project ids, and from there to project details. getProjectIds
 * parses each source value as a project id and keeps the first-seen order without duplicates. It
 * fails with IssueSourceTranslationException on the first value that does not parse as a long.
 * getProjectInfosForIssueSources hands that list to ProjectService together with an absent
 * Optional.
 */
package com.atlassian.jpo.issuesource.context;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.issuesource.lucene.IssueSourceTranslationException;
import com.atlassian.jpo.project.ProjectService;
import com.atlassian.jpo.project.data.DeepProject;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.issuesource.context.DefaultIssueSourceContextService")
public class DefaultIssueSourceContextService implements IssueSourceContextService
{
    private final ProjectService projectService;

    @Autowired
    public DefaultIssueSourceContextService(final ProjectService projectService)
    {
        this.projectService = projectService;
    }

    @Override
    public List<DeepProject> getProjectInfosForIssueSources(final List<IssueSourceDescription> issueSources)
            throws IssueSourceTranslationException, EnvironmentServiceException, PersistenceException
    {
        // Parsing happens before ProjectService is called, so a bad value fails without loading
        // any project.
        return projectService.getDeepProjectsById(getProjectIds(issueSources), Optional.<Long>absent());
    }

    /**
     * Each project once, in the order of the sources.
     */
    @Override
    public List<Long> getProjectIds(final Iterable<? extends IssueSourceDescription> issueSources) throws IssueSourceTranslationException
    {
        // Values "10", "10", "12" give [10, 12]; an empty Iterable gives an empty list.
        final List<Long> projectIds = Lists.newArrayList();
        for (IssueSourceDescription source : issueSources)
        {
            try
            {
                // Long.valueOf throws NumberFormatException for a null value, so a missing value
                // also ends in the translation exception below.
                final Long projectId = Long.valueOf(source.getValue());
                if (!projectIds.contains(projectId))
                {
                    projectIds.add(projectId);
                }
            }
            catch (NumberFormatException e)
            {
                // The message carries the raw value and the parse failure is kept as the cause;
                // sources after this one are not read.
                throw new IssueSourceTranslationException("not a project id: " + source.getValue(), e);
            }
        }
        return projectIds;
    }
}
