/*
 * Answers group queries for Jira 7.0 and later, passing ApplicationUser straight to the injected
 * GroupManager. Both name-based methods scan every group from getAllGroups on each call and keep
 * no cache, so their results follow the manager's state at call time and their cost grows with the
 * group count.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.group.GroupManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class GroupManagerBridge70 implements GroupManagerBridge
{
    private final static Log LOGGER = Log.with(GroupManagerBridge70.class);
    private final GroupManager groupManager;

    @Autowired
    public GroupManagerBridge70(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }


    @Override
    public Collection<Group> getGroupsForUser(final ApplicationUser user)
    {
        return groupManager.getGroupsForUser(user);
    }

    @Override
    public List<String> listGroups(final String query, final Collection<String> excludes, final int maxResults)
    {
        Preconditions.checkNotNull(query);
        Preconditions.checkNotNull(excludes);
        LOGGER.debug("list groups for query: %s, excluding %s (max %d)", query, Joiner.on(",").join(excludes), maxResults);

        final List<String> matchingGroupNames = Lists.newArrayList();
        final Collection<Group> allGroups = groupManager.getAllGroups();
        for (final Group group : allGroups)
        {
            // This check runs before each group is tested. maxResults of 0 gives an empty list,
            // and a negative maxResults never equals the size, so every match is returned.
            if (matchingGroupNames.size() == maxResults)
            {
                break;
            }
            // Lower-casing both sides makes the substring test case-insensitive, while excludes is
            // checked against the exact name. With query "OPS", the groups "DevOps" and
            // "ops-admins" both match unless one is excluded by its exact spelling.
            if (group.getName().toLowerCase().contains(query.toLowerCase()) && !excludes.contains(group.getName()))
            {
                matchingGroupNames.add(group.getName());
            }
        }
        LOGGER.debug("found groups: %s", Joiner.on(",").join(matchingGroupNames));
        return matchingGroupNames;
    }

    @Override
    public Set<String> filterNonExistingGroupNames(final Set<String> names)
    {
        Preconditions.checkNotNull(names);
        LOGGER.debug("filter non existing group names: %s", Joiner.on(",").join(names));
        // The result is a live Guava view over names and a newly built set, ordered like names.
        // For example, names {"x","y"} with only "x" existing gives {"y"}, and an empty names set
        // gives an empty view.
        final Sets.SetView<String> result = Sets.difference(names, getExistingGroupNames());
        LOGGER.debug("found %d non existing group names: %s", result.size(), Joiner.on(",").join(result));
        return result;
    }

    private Set<String> getExistingGroupNames()
    {
        final Collection<Group> allGroups = groupManager.getAllGroups();
        // Lookups in this set during the difference above compare names exactly, including case.
        final Set<String> allGroupNames = Sets.newHashSetWithExpectedSize(allGroups.size());
        for (final Group group : allGroups)
        {
            allGroupNames.add(group.getName());
        }
        return allGroupNames;
    }
}
