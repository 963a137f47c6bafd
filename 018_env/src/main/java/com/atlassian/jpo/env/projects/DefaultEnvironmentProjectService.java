/*
 * Reads projects through the host ProjectService on behalf of the current user from
 * JiraAuthenticationContext, and turns failed outcomes into exceptions. Flat lookups wrap each
 * Project as a DefaultJiraProject; deep lookups add the project's versions from VersionManager
 * and, through a Lucene search of the issue index, the distinct issue type and status values of
 * its issues. getVersionIdsForProjects builds on the deep lookup, so it runs those searches as
 * well. Every method asks the host again on each call; nothing is cached.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.JiraServiceException;
import com.atlassian.jpo.env.lucene.EnvironmentLuceneIndexService;
import com.atlassian.jpo.env.lucene.IssueFieldNaming;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Projects of the host that the current user may browse. Issue types and statuses of a project
 * are those its indexed issues use.
 */
@Component("com.atlassian.jpo.env.projects.DefaultEnvironmentProjectService")
public class DefaultEnvironmentProjectService implements EnvironmentProjectService
{
    private final JiraAuthenticationContext authenticationContext;
    private final ProjectService projectService;
    private final VersionManager versionManager;
    private final EnvironmentLuceneIndexService indexService;
    /**
     * Supplies the index field names for the project, issue type and status searches.
     */
    private final IssueFieldNaming fieldNaming;

    @Autowired
    public DefaultEnvironmentProjectService(final JiraAuthenticationContext authenticationContext, final ProjectService projectService,
            final VersionManager versionManager, final EnvironmentLuceneIndexService indexService, final IssueFieldNaming fieldNaming)
    {
        this.authenticationContext = authenticationContext;
        this.projectService = projectService;
        this.versionManager = versionManager;
        this.indexService = indexService;
        this.fieldNaming = fieldNaming;
    }

    @Override
    public List<JiraProject> getProjects() throws EnvironmentServiceException
    {
        // A null query means no text filter in findProjects.
        return findProjects(null);
    }

    /**
     * Projects whose name or key contains the query, ignoring case; all browsable projects for a
     * null query.
     */
    @Override
    public List<JiraProject> findProjects(final String phrasePrefixes) throws EnvironmentServiceException
    {
        final List<JiraProject> found = Lists.newArrayList();
        for (final Project project : browsableProjects())
        {
            if (phrasePrefixes == null || new ProjectTextSearchPredicate(phrasePrefixes).apply(project))
            {
                found.add(toJiraProject(project));
            }
        }
        // Returned as an immutable copy, so callers cannot add or remove projects.
        return ImmutableList.copyOf(found);
    }

    @Override
    public long getProjectCount() throws EnvironmentServiceException
    {
        // Counts the same browsable list that getProjects returns, fetching it again.
        return browsableProjects().size();
    }

    @Override
    public List<JiraProject> getProjectsById(final Iterable<Long> projectIds) throws EnvironmentServiceException
    {
        final List<JiraProject> projects = Lists.newArrayList();
        // Ids are resolved one at a time in the given order; the first id the host does not give
        // this user throws, and no partial list is returned.
        for (final Long id : projectIds)
        {
            projects.add(toJiraProject(getProject(id)));
        }
        return projects;
    }

    @Override
    public List<DeepJiraProject> getDeepProjectsById(final Iterable<Long> projectIds) throws EnvironmentServiceException
    {
        final List<DeepJiraProject> projects = Lists.newArrayList();
        for (final Long id : projectIds)
        {
            // Throws for an unknown id before any version or index work is done for it.
            final Project project = getProject(id);
            final ImmutableList.Builder<JiraVersion> versions = ImmutableList.builder();
            // Every version VersionManager returns for the project, each wrapped as a read-through
            // JiraVersion.
            for (final Version version : versionManager.getVersions(project.getId()))
            {
                versions.add(toJiraVersion(version));
            }
            // Two index searches per project, one for issue types and one for statuses, each over
            // all of the project's issues.
            projects.add(new DeepProject(toJiraProject(project), versions.build(),
                    indexedValues(project.getId(), fieldNaming.getIssueTypeFieldName()),
                    indexedValues(project.getId(), fieldNaming.getIssueStatusFieldName())));
        }
        return projects;
    }

    @Override
    public List<Long> getVersionIdsForProjects(final Iterable<Long> projectIds) throws EnvironmentServiceException
    {
        final List<Long> versionIds = Lists.newArrayList();
        // Reuses the deep lookup, so the index searches run here too even though only version ids
        // are kept.
        for (final DeepJiraProject project : getDeepProjectsById(projectIds))
        {
            for (final JiraVersion version : project.getVersions())
            {
                versionIds.add(version.getId());
            }
        }
        return versionIds;
    }

    private List<Project> browsableProjects() throws EnvironmentServiceException
    {
        // The list is what the calling user may see, so two users can get different projects and
        // counts.
        final ServiceOutcome<List<Project>> outcome = projectService.getAllProjects(authenticationContext.getUser());
        // An invalid outcome is raised with its error collection instead of returning an empty
        // list.
        if (!outcome.isValid())
        {
            throw new JiraServiceException(outcome.getErrorCollection());
        }
        return outcome.getReturnedValue();
    }

    private Project getProject(final Long id) throws EnvironmentServiceException
    {
        final ProjectService.GetProjectResult result = projectService.getProjectById(authenticationContext.getUser(), id);
        // An invalid result and a valid one without a project both count as not found; the message
        // carries only the id.
        if (!result.isValid() || result.getProject() == null)
        {
            throw new EnvironmentEntityNotFoundException("No project with id " + id);
        }
        return result.getProject();
    }

    /** The distinct values of one field over the indexed issues of a project. */
    private Set<String> indexedValues(final long projectId, final String field) throws EnvironmentServiceException
    {
        // Each call opens a reader from the index service and searches it directly.
        final IndexSearcher searcher = new IndexSearcher(indexService.openIssueIndexReader());
        try
        {
            final Set<String> values = Sets.newHashSet();
            // A term query on the project field with the id as decimal text, so project 10000
            // matches the term "10000"; Integer.MAX_VALUE asks for every hit rather than one page.
            for (final ScoreDoc hit : searcher.search(new TermQuery(new Term(fieldNaming.getProjectFieldName(), String.valueOf(projectId))), Integer.MAX_VALUE).scoreDocs)
            {
                // Each hit's document is loaded to read the stored field; documents without the
                // field are skipped.
                final Document document = searcher.doc(hit.doc);
                if (document.get(field) != null)
                {
                    // A HashSet keeps one copy of each value, so 500 issues of two types give a
                    // set of two ids, in no set order.
                    values.add(document.get(field));
                }
            }
            return values;
        }
        catch (IOException e)
        {
            // IO failures are wrapped so that callers see only EnvironmentServiceException.
            throw new EnvironmentServiceException(e);
        }
    }

    // The host project's URL is its home page, not its avatar, and this service has no avatar
    // source, so the avatar URL stays null.
    private static JiraProject toJiraProject(final Project project)
    {
        return new DefaultJiraProject(project.getId(), project.getKey(), project.getName(), null);
    }

    private static JiraVersion toJiraVersion(final Version version)
    {
        // The view reads each field from the host version when asked.
        return new JiraVersion()
        {
            @Override
            public long getId()
            {
                return version.getId();
            }

            @Override
            public long getProjectId()
            {
                return version.getProjectId();
            }

            @Override
            public String getName()
            {
                return version.getName();
            }

            @Override
            public Long getSequence()
            {
                // The sequence is passed through as given, not wrapped in Optional as the
                // description and dates are.
                return version.getSequence();
            }

            @Override
            public Optional<String> getDescription()
            {
                return Optional.fromNullable(version.getDescription());
            }

            @Override
            public Optional<Long> getStartDate()
            {
                // A date becomes epoch milliseconds through Date.getTime, and a missing date
                // becomes absent.
                return Optional.fromNullable(version.getStartDate() == null ? null : version.getStartDate().getTime());
            }

            @Override
            public Optional<Long> getReleaseDate()
            {
                return Optional.fromNullable(version.getReleaseDate() == null ? null : version.getReleaseDate().getTime());
            }
        };
    }

    /**
     * A flat project plus its versions and the type and status ids found in the index; the sets
     * are stored as passed in.
     */
    private static class DeepProject extends DefaultJiraProject implements DeepJiraProject
    {
        private final ImmutableList<JiraVersion> versions;
        private final Set<String> issueTypeIds;
        private final Set<String> issueStatusIds;

        DeepProject(final JiraProject project, final ImmutableList<JiraVersion> versions, final Set<String> issueTypeIds, final Set<String> issueStatusIds)
        {
            // Copies the four flat fields from the given project, including its avatar URL, which
            // toJiraProject sets to null.
            super(project.getId(), project.getKey(), project.getName(), project.getAvatarUrl());
            this.versions = versions;
            this.issueTypeIds = issueTypeIds;
            this.issueStatusIds = issueStatusIds;
        }

        @Override
        public ImmutableList<JiraVersion> getVersions()
        {
            return versions;
        }

        @Override
        public Set<String> getIssueTypeIds()
        {
            return issueTypeIds;
        }

        @Override
        public Set<String> getIssueStatusIds()
        {
            return issueStatusIds;
        }
    }
}
