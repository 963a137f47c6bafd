/*
 * Adapts the product's GroupManager to the GroupManagerBridge interface, annotated as supported
 * from version 7.0 inclusive. The manager arrives once through constructor injection, and each
 * group lookup passes straight through to it.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** @see GroupManagerBridge */
@Component
@SupportedVersions (minInclusive = "7.0")
public class GroupManagerBridge70Impl implements GroupManagerBridge
{
    private final GroupManager groupManager;

    @Autowired
    public GroupManagerBridge70Impl(final GroupManager groupManager)
    {
        this.groupManager = groupManager;
    }

    @Override
    public Collection<Group> getGroupsForUser(final ApplicationUser applicationUser)
    {
        // The collection comes back exactly as the manager returns it, with no wrapping or copying
        // here.
        return groupManager.getGroupsForUser(applicationUser);
    }
}
