/*
 * Looks up a user's groups on Jira versions below 7.0, as its SupportedVersions bound states, so
 * version-based selection can choose it for those versions.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.group.GroupManagerBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class GroupManagerBridge61 implements GroupManagerBridge
{

    private final GroupManager groupManager;

    @Autowired
    public GroupManagerBridge61(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }

    @Override
    public Collection<Group> getGroupsForUser(final ApplicationUser appUser)
    {
        // The GroupManager call here is given the directory user converted from the
        // ApplicationUser, not the ApplicationUser itself.
        return groupManager.getGroupsForUser(ApplicationUsers.toDirectoryUser(appUser));
    }
}
