/*
 * Looks up a user's groups on Jira 7.0 and later. It takes over where GroupManagerBridge61 stops,
 * because its minInclusive bound equals that class's maxExclusive bound.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.group.GroupManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class GroupManagerBridge70 implements GroupManagerBridge
{

    private final GroupManager groupManager;

    @Autowired
    public GroupManagerBridge70(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }

    @Override
    public Collection<Group> getGroupsForUser(final ApplicationUser appUser)
    {
        // The ApplicationUser is handed to GroupManager unchanged, with no directory-user
        // conversion as in the bridge for earlier versions.
        return groupManager.getGroupsForUser(appUser);
    }
}
