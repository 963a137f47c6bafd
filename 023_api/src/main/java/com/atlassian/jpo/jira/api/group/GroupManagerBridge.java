/*
 * Declares the group operations that each Jira-version-specific bridge implements;
 * DefaultGroupManagerBridgeProxy picks one implementation at runtime.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface GroupManagerBridge
{
    Collection<Group> getGroupsForUser(ApplicationUser applicationUser);

    List<String> listGroups(String prefix, Collection<String> permittedGroups, int maxResults);

    Set<String> filterNonExistingGroupNames(Set<String> groupNames);
}
