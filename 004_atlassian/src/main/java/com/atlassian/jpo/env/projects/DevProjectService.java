/*
 * Serves two fixed projects, built as Mockito mocks with stubbed getters in the constructor: id 0
 * "Foo"/FOO and id 1 "Bar"/BAR. Both share an avatar path and carry every catalogue issue type id
 * from DevIssueTypeService. Every lookup returns both projects whatever search string or ids it
 * gets, and the count is a constant 2. Version ids come from the single version stubbed onto p1.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.env.issuetypes.DevIssueTypeService;
import com.atlassian.jpo.env.issuetypes.IssueType;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.google.common.collect.ImmutableList.copyOf;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

@Component(DevProjectService.KEY)
public class DevProjectService implements EnvironmentProjectService
{
    public static final String KEY = "com.atlassian.jpo.env.projects.DevProjectService";

    private final DevIssueTypeService issueTypeService;
    private final DeepJiraProject p1;
    private final DeepJiraProject p2;

    @Autowired
    public DevProjectService(DevIssueTypeService issueTypeService)
    {
        // This assignment must come before the getAllIssueTypeIds calls below, because that method
        // reads issueTypeService. Run in the other order, they would throw a NullPointerException.
        this.issueTypeService = issueTypeService;


        p1 = mock(DeepJiraProject.class);
        when(p1.getId()).thenReturn(0L);
        when(p1.getName()).thenReturn("Foo");
        when(p1.getKey()).thenReturn("FOO");
        when(p1.getAvatarUrl()).thenReturn("/web/images/doge.png");
        // This empty version list is replaced by the later getVersions stub on p1, since the last
        // stubbing wins. p1 therefore ends up with one version.
        when(p1.getVersions()).thenReturn(copyOf(Lists.<JiraVersion>newArrayList()));
        when(p1.getIssueTypeIds()).thenReturn(getAllIssueTypeIds());

        p2 = mock(DeepJiraProject.class);
        when(p2.getId()).thenReturn(1L);
        when(p2.getName()).thenReturn("Bar");
        when(p2.getKey()).thenReturn("BAR");
        when(p2.getAvatarUrl()).thenReturn("/web/images/doge.png");
        when(p2.getVersions()).thenReturn(copyOf(Lists.<JiraVersion>newArrayList()));
        when(p2.getIssueTypeIds()).thenReturn(getAllIssueTypeIds());

        // A version mock with id 0, name "Alpaca", start date 9824758 as a long, and no release
        // date or description. It is attached to p1, not p2, whose version list stays empty.
        final JiraVersion p2v1 = mock(JiraVersion.class);
        when(p2v1.getId()).thenReturn(0L);
        when(p2v1.getName()).thenReturn("Alpaca");
        when(p2v1.getStartDate()).thenReturn(Optional.of((long)9824758));
        when(p2v1.getReleaseDate()).thenReturn(Optional.<Long>absent());
        when(p2v1.getDescription()).thenReturn(Optional.<String>absent());
        // getVersionIdsForProjects depends on this list being non-empty. Without this stub, its
        // iterator().next() would throw NoSuchElementException.
        when(p1.getVersions()).thenReturn(copyOf(Lists.newArrayList(p2v1)));
    }

    @Override
    public List<JiraProject> getProjects() throws EnvironmentServiceException
    {
        return Lists.<JiraProject>newArrayList(p1, p2);
    }

    @Override
    public List<JiraProject> findProjects(final String searchString) throws EnvironmentServiceException
    {
        // The search string is ignored, so even a string matching neither name returns both
        // projects.
        return Lists.<JiraProject>newArrayList(p1, p2);
    }

    @Override
    public long getProjectCount() throws EnvironmentServiceException
    {
        return 2L;
    }

    @Override
    public List<JiraProject> getProjectsById(Iterable<Long> ids) throws EnvironmentServiceException
    {
        // The ids are ignored, so an empty or unknown id list still yields both projects.
        return Lists.<JiraProject>newArrayList(p1, p2);
    }

    public List<JiraProject> getProjectsByIdWithoutPermissionCheck(final Iterable<Long> ids) throws EnvironmentServiceException
    {
        // Delegates to the normal lookup, so both paths return the same two projects.
        return getProjectsById(ids);
    }

    @Override
    public List<DeepJiraProject> getDeepProjectsById(Iterable<Long> ids) throws EnvironmentServiceException
    {
        return Lists.<DeepJiraProject>newArrayList(p1, p2);
    }

    public List<DeepJiraProject> getDeepProjectsByIdWithoutPermissions(final Iterable<Long> ids) throws EnvironmentServiceException
    {
        return getDeepProjectsById(ids);
    }

    @Override
    public List<Long> getVersionIdsForProjects(Iterable<Long> projectIds) throws EnvironmentServiceException
    {
        // The project ids are ignored. The result is p1's first version id, so it is always [0]
        // while the Alpaca stub stays in place.
        return Lists.newArrayList(p1.getVersions().iterator().next().getId());
    }

    /**
     * Yields the ids "1", "2", "3", "4", "5", "10" and "11". A new set is built per call, so p1
     * and p2 each get their own set.
     */
    private Set<String> getAllIssueTypeIds()
    {
        return Sets.newHashSet(Iterables.transform(issueTypeService.getAllIssueTypes(), new Function<IssueType, String>()
        {
            @Override
            public String apply(IssueType issueType)
            {
                return issueType.getId();
            }
        }));
    }
}
