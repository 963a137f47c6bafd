/*
 * Maps host issue types into this module's IssueType view. For projects, the issue type ids each
 * deep project reports through EnvironmentProjectService are gathered without duplicates in
 * first-seen order and then resolved through the ConstantsManager; an id request takes the same
 * route. The epic type comes from the agile bridge proxy, and any failure there yields absent.
 * toIssueType wraps a host type in a view that reads through to it, and maps null to null.
 */
package com.atlassian.jpo.env.issuetypes;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jpo.agile.api.issuetypes.AgileIssueTypesServiceBridgeProxy;
import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.env.projects.EnvironmentProjectService;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Issue types of the host; the epic type is the one the agile add-on manages.
 */
@Component("com.atlassian.jpo.env.issuetypes.DefaultEnvironmentIssueTypeService")
public class DefaultEnvironmentIssueTypeService implements EnvironmentIssueTypeService
{
    private final ConstantsManager constantsManager;
    private final EnvironmentProjectService projectService;
    private final AgileIssueTypesServiceBridgeProxy agileIssueTypesServiceBridgeProxy;

    @Autowired
    public DefaultEnvironmentIssueTypeService(final ConstantsManager constantsManager, final EnvironmentProjectService projectService,
            final AgileIssueTypesServiceBridgeProxy agileIssueTypesServiceBridgeProxy)
    {
        this.constantsManager = constantsManager;
        this.projectService = projectService;
        this.agileIssueTypesServiceBridgeProxy = agileIssueTypesServiceBridgeProxy;
    }

    /**
     * Types that issues of the given projects use. An unknown project id throws.
     */
    @Override
    public Collection<IssueType> getIssueTypesForProjects(final List<Long> projectIds) throws EnvironmentEntityNotFoundException
    {
        // A LinkedHashSet drops ids that several projects share while keeping the order in which
        // the projects list them.
        final Set<String> typeIds = Sets.newLinkedHashSet();
        try
        {
            for (final DeepJiraProject project : projectService.getDeepProjectsById(projectIds))
            {
                typeIds.addAll(project.getIssueTypeIds());
            }
        }
        catch (EnvironmentEntityNotFoundException e)
        {
            // Passed on unchanged, so a missing project keeps its own exception instead of being
            // wrapped by the catch below.
            throw e;
        }
        catch (EnvironmentServiceException e)
        {
            // Any other service failure, such as an index read error while building the deep
            // projects, is reported as not found.
            throw new EnvironmentEntityNotFoundException(e);
        }
        return getIssueTypes(typeIds);
    }

    @Override
    public List<IssueType> getIssueTypes(final IssueTypeIdsRequest request) throws EnvironmentEntityNotFoundException
    {
        // The request's ids are deduplicated in order before lookup, so a repeated id yields one
        // type.
        return getIssueTypes(Sets.newLinkedHashSet(request.getIds()));
    }

    /** Absent when the agile add-on is not there or manages no epic type. */
    @Override
    public Optional<IssueType> getEpicIssueType()
    {
        try
        {
            // Any exception from get() or from the bridge call lands in the catch below; a null
            // epic type becomes null through toIssueType and then absent through fromNullable.
            return Optional.fromNullable(toIssueType(agileIssueTypesServiceBridgeProxy.get().getEpicIssueType()));
        }
        catch (Exception e)
        {
            // Every exception yields absent, and the cause is not kept.
            return Optional.absent();
        }
    }

    /** Unknown ids are left out, so callers compare the sizes. */
    private List<IssueType> getIssueTypes(final Set<String> ids)
    {
        final List<IssueType> issueTypes = Lists.newArrayList();
        for (final String id : ids)
        {
            // A null from the host lookup stays null through toIssueType and is skipped below.
            final IssueType issueType = toIssueType(constantsManager.getIssueTypeObject(id));
            if (issueType != null)
            {
                issueTypes.add(issueType);
            }
        }
        return issueTypes;
    }

    private static IssueType toIssueType(final com.atlassian.jira.issue.issuetype.IssueType hostType)
    {
        if (hostType == null)
        {
            return null;
        }
        // The view keeps the host type and reads each value from it when asked, instead of
        // copying.
        return new IssueType()
        {
            @Override
            public String getId()
            {
                return hostType.getId();
            }

            @Override
            public String getName()
            {
                return hostType.getName();
            }

            @Override
            public String getIconUrl()
            {
                return hostType.getIconUrl();
            }

            @Override
            public boolean isSubTask()
            {
                return hostType.isSubTask();
            }
        };
    }
}
