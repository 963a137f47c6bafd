/*
 * Supplies a fixed catalogue of seven issue types with ids 1 to 4, 5, 10 and 11, where only
 * Sub-task (id 5) is a sub-task. It also offers lookups that either filter that catalogue or build
 * new types on demand. Every type comes from createIssueType, an anonymous implementation that
 * just returns the values it captured. Lookups by id, by request or by name never consult the
 * catalogue: they build a fresh type from the input, so unknown ids still succeed. Only the epic
 * and story lookups hand back the shared constants.
 */
package com.atlassian.jpo.env.issuetypes;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component(DevIssueTypeService.KEY)
public class DevIssueTypeService implements EnvironmentIssueTypeService
{
    public static final String KEY = "com.atlassian.jpo.env.issuetypes.DevIssueTypeService";

    /**
     * EPIC and STORY are declared before ISSUE_TYPES because static fields initialize in textual
     * order. If they were moved below the list, the list would hold null in these two slots.
     */
    private static final IssueType EPIC = createIssueType("10", "Epic", null, false);
    private static final IssueType STORY = createIssueType("11", "Story", null, false);

    private static final List<IssueType> ISSUE_TYPES = Lists.newArrayList(
            createIssueType("1", "Bug", null, false),
            createIssueType("2", "New Feature", null, false),
            createIssueType("3", "Task", null, false),
            createIssueType("4", "Improvement", null, false),
            createIssueType("5", "Sub-task", null, true),
            EPIC,
            STORY
    );

    @Override
    public Collection<IssueType> getIssueTypesForProjects(List<Long> projectIds)
    {
        // The project ids are ignored, and an empty mutable list is returned for any input.
        return Lists.newArrayList();
    }

    @Override
    public List<IssueType> getIssueTypes(IssueTypeIdsRequest request)
    {
        // Builds one type per requested id, named from that id and never a sub-task. For example,
        // id "3" gives "Issue Type 3", not the catalogue's "Task". newArrayList runs the lazy
        // transform once, at call time.
        return Lists.newArrayList(Iterables.transform(request.getIds(), new Function<String, IssueType>()
        {
            @Override
            public IssueType apply(String id)
            {
                return createIssueType(id, "Issue Type " + id, null, false);
            }
        }));
    }

    public Optional<IssueType> getIssueTypes(String id)
    {
        return Optional.of(createIssueType(id, "Issue Type " + id, null, false));
    }

    public Optional<IssueType> getIssueTypeWithName(String name)
    {
        // The id is derived from the name: "Epic" yields id "ID:Epic", which differs from the
        // catalogue Epic's id "10".
        return Optional.of(createIssueType("ID:" + name, name, null, false));
    }

    public List<IssueType> getAllIssueTypes()
    {
        // Returns the shared static list itself, not a copy. A caller's change to it is therefore
        // seen by every later call, including the issue type ids DevProjectService builds.
        return ISSUE_TYPES;
    }

    public List<IssueType> getAllNonSubTaskIssueTypes()
    {
        // Yields six types in catalogue order: every entry except Sub-task.
        return Lists.newArrayList(Iterables.filter(ISSUE_TYPES, new Predicate<IssueType>()
        {
            @Override
            public boolean apply(IssueType issueType)
            {
                return !issueType.isSubTask();
            }
        }));
    }

    @Override
    public Optional<IssueType> getEpicIssueType()
    {
        return Optional.of(EPIC);
    }

    public Optional<IssueType> getStoryIssueType()
    {
        return Optional.of(STORY);
    }

    public Set<IssueType> getAllSubTaskIssueTypes()
    {
        // Yields a new set that holds only Sub-task.
        return Sets.newHashSet(Iterables.filter(ISSUE_TYPES, new Predicate<IssueType>()
        {
            @Override
            public boolean apply(IssueType issueType)
            {
                return issueType.isSubTask();
            }
        }));
    }

    /**
     * The parameters are final so the anonymous class can capture them. Each call makes a separate
     * object even for equal arguments. Every call in this file passes a null iconUrl.
     */
    private static IssueType createIssueType(final String id, final String name, final String iconUrl, final boolean subTask)
    {
        return new IssueType()
        {
            @Override
            public String getId()
            {
                return id;
            }

            public String getName()
            {
                return name;
            }

            public String getIconUrl()
            {
                return iconUrl;
            }

            @Override
            public boolean isSubTask()
            {
                return subTask;
            }
        };
    }
}
