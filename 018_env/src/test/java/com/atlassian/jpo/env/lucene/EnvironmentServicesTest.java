/*
 * Exercises the environment's project, issue-type and Lucene search services against the in-memory
 * host. The services are built in field initialisers that share one authentication context, one
 * index service and one field naming. setUp resets the host and fills it with a logged-in user,
 * issue types 1 and 2, projects 100 (ALPHA) and 200 (BETA) that the user may browse, version 7 in
 * project 100, and three issues. Tests then query the services and compare the results against
 * this data; the search helper builds its own query service on the same index.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.search.parameters.lucene.PermissionsFilterGenerator;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.issuetypes.AgileIssueTypesServiceBridgeProxy;
import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.atlassian.jpo.env.issuetypes.DefaultEnvironmentIssueTypeService;
import com.atlassian.jpo.env.issuetypes.IssueTypeIdsRequest;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.env.projects.DefaultEnvironmentProjectService;
import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilities70;
import com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilitiesProxy;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class EnvironmentServicesTest
{
    private final DefaultIssueFieldNaming naming = new DefaultIssueFieldNaming();
    private final JiraLuceneIndexService indexService = new JiraLuceneIndexService(new IssueIndexManager());
    private final JiraAuthenticationContext authenticationContext = new JiraAuthenticationContext();
    /**
     * Shares authenticationContext and indexService with the search helper, so both see the same
     * logged-in user and issue index.
     */
    private final DefaultEnvironmentProjectService projectService = new DefaultEnvironmentProjectService(authenticationContext, new ProjectService(),
            new VersionManager(), indexService, naming);
    /**
     * Built on the project service above; the agile proxy is an unstubbed mock.
     */
    private final DefaultEnvironmentIssueTypeService issueTypeService = new DefaultEnvironmentIssueTypeService(new ConstantsManager(), projectService,
            mock(AgileIssueTypesServiceBridgeProxy.class));
    private InMemoryHost host;

    @Before
    public void setUp()
    {
        // Reset per test so that changes such as the retyped issue in the first test do not carry
        // into the next one.
        host = InMemoryHost.reset();
        final ApplicationUser user = host.addUser(new ApplicationUser("planner", "Planner", "planner@example.com"));
        // The services read this user, and project() grants the same user browse permission.
        authenticationContext.setLoggedInUser(user);
        host.issueTypes.put(1L, new IssueType("1", "Bug", false));
        host.issueTypes.put(2L, new IssueType("2", "Story", false));
        project(100L, "ALPHA", "Alpha Team", user);
        project(200L, "BETA", "Beta", user);
        final Version version = new Version(7L, 100L, "1.0");
        host.versions.put(7L, version);
        // ALPHA-1 and BETA-1 are type 1 and ALPHA-2 is type 2; the search test relies on this
        // split.
        issue(1L, "ALPHA-1", 100L, "1", "crash on start");
        issue(2L, "ALPHA-2", 100L, "2", "login page");
        issue(3L, "BETA-1", 200L, "1", "slow search");
    }

    @Test
    public void searchByProjectAndTypeFindsTheHostIssues() throws Exception
    {
        // Project 100 with type 1 matches only ALPHA-1; BETA-1 shares the type but not the
        // project.
        assertEquals(ImmutableSet.of("ALPHA-1"), search("100", "1"));
        // No reindex is called before the second search, so the search must see the issue's
        // current type.
        host.issues.get(2L).setIssueTypeId("1");
        assertEquals(ImmutableSet.of("ALPHA-1", "ALPHA-2"), search("100", "1"));
    }

    @Test
    public void projectsById() throws Exception
    {
        final DeepJiraProject alpha = projectService.getDeepProjectsById(Collections.singletonList(100L)).get(0);
        assertEquals("ALPHA", alpha.getKey());
        // Both types added in setUp are expected for project 100.
        assertEquals(ImmutableSet.of("1", "2"), alpha.getIssueTypeIds());
        assertEquals("1.0", alpha.getVersions().get(0).getName());
        // Version 7 is the only version whose project is 100.
        assertEquals(Arrays.asList(7L), projectService.getVersionIdsForProjects(Collections.singletonList(100L)));
    }

    @Test
    public void projectsByName() throws Exception
    {
        // The project URL is set to show that it is not used as the avatar URL, which stays null.
        host.projects.get(100L).setUrl("https://alpha.example");
        // Lower-case "team" is expected to match "Alpha Team" and not "Beta".
        final List<JiraProject> found = projectService.findProjects("team");
        assertEquals(1, found.size());
        assertEquals(100L, found.get(0).getId());
        assertNull(found.get(0).getAvatarUrl());
    }

    @Test(expected = EnvironmentEntityNotFoundException.class)
    public void unknownProjectIdIsNotFound() throws Exception
    {
        // No project 999 exists, so the lookup by id is expected to throw.
        projectService.getProjectsById(Collections.singletonList(999L));
    }

    @Test
    public void issueTypesByIdsLeaveOutUnknownIds() throws Exception
    {
        // Id 42 names no host issue type and is dropped, unlike an unknown project id, which
        // throws.
        final List<com.atlassian.jpo.env.issuetypes.IssueType> types = issueTypeService.getIssueTypes(new IssueTypeIdsRequest()
        {
            @Override
            public Iterable<String> getIds()
            {
                return Arrays.asList("2", "42");
            }
        });
        assertEquals(1, types.size());
        assertEquals("Story", types.get(0).getName());
        assertEquals(1, issueTypeService.getIssueTypesForProjects(Collections.singletonList(200L)).size());
    }

    @Test(expected = EnvironmentEntityNotFoundException.class)
    public void issueTypesOfUnknownProjectAreNotFound() throws Exception
    {
        issueTypeService.getIssueTypesForProjects(Collections.singletonList(999L));
    }

    /**
     * ANDs three MUST clauses (the browse-permission query, the project id and the issue type id),
     * then collects the issue keys of up to 100 hits, sorted by the TreeSet.
     */
    private Set<String> search(final String projectId, final String typeId) throws Exception
    {
        final BooleanQuery query = new BooleanQuery();
        final JiraLuceneQueryUtilitiesProxy utilities = mock(JiraLuceneQueryUtilitiesProxy.class);
        // The mocked proxy always hands out the 7.0 query utilities, bound to the shared
        // authentication context.
        when(utilities.get()).thenReturn(new JiraLuceneQueryUtilities70(authenticationContext, new PermissionsFilterGenerator()));
        final JiraLuceneQueryService queryService = new JiraLuceneQueryService(utilities, indexService);
        query.add(queryService.getProjectPermissionQuery().get(), BooleanClause.Occur.MUST);
        query.add(queryService.createParserFor(naming.getProjectFieldName()).parse(projectId), BooleanClause.Occur.MUST);
        query.add(queryService.createParserFor(naming.getIssueTypeFieldName()).parse(typeId), BooleanClause.Occur.MUST);
        final IndexSearcher searcher = new IndexSearcher(indexService.openIssueIndexReader());
        final Set<String> keys = new TreeSet<String>();
        for (final ScoreDoc hit : searcher.search(query, 100).scoreDocs)
        {
            keys.add(searcher.doc(hit.doc).get(naming.getIssueKeyFieldName()));
        }
        return keys;
    }

    private void project(final long id, final String key, final String name, final ApplicationUser user)
    {
        host.projects.put(id, new Project(id, key, name));
        // The grant entry is the permission key, the project id and the user key joined by "|".
        host.permissions.add(ProjectPermissions.BROWSE_PROJECTS.permissionKey() + "|" + id + "|" + user.getKey());
    }

    private void issue(final long id, final String key, final long projectId, final String typeId, final String summary)
    {
        final MutableIssue issue = new MutableIssue();
        issue.setId(id);
        issue.setKey(key);
        issue.setProjectId(projectId);
        issue.setIssueTypeId(typeId);
        issue.setSummary(summary);
        host.issues.put(id, issue);
    }
}
