/*
 * Answers two user questions for the host: who the current user is, with their groups, and which
 * users match a search. The current user comes from the authentication context, groups come from
 * the group manager by user name, and the search goes through the user search bridge, which
 * excludes users by key. Excluded user names are therefore turned into keys through the user
 * manager first.
 */
package com.alnono.roadmap.jira.common.components.extension.users;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.jira.api.group.GroupManagerBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserSearchServiceBridgeProxy;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.users.ActiveUserData;
import com.alnono.roadmap.common.extensions.users.UserExtension;
import com.alnono.roadmap.common.rest.entities.system.RestGroupAndUserListItem;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Holds only the four collaborators its methods use.
 */
@Component
public class JiraUserExtension implements UserExtension {

    private final JiraAuthenticationContext authenticationContext;
    private final GroupManager groupManager;
    private final UserManager userManager;
    private final UserSearchServiceBridgeProxy userSearchServiceBridgeProxy;

    /**
     * The group bridge, the global permissions and the feature manager are taken for the
     * extension's wiring; the members built here need only the others.
     */
    @Autowired
    public JiraUserExtension(JiraAuthenticationContext authenticationContext, GroupManager groupManager,
                             GroupManagerBridgeProxy groupManagerBridgeProxy, UserManager userManager,
                             GlobalPermissionManager globalPermissionManager, FeatureManager featureManager,
                             UserSearchServiceBridgeProxy userSearchServiceBridgeProxy) {
        this.authenticationContext = authenticationContext;
        this.groupManager = groupManager;
        this.userManager = userManager;
        this.userSearchServiceBridgeProxy = userSearchServiceBridgeProxy;
    }

    @Override
    public ActiveUserData getActiveUserData() {
        // With no user, the result has a null key and an empty group set, not null.
        ApplicationUser user = authenticationContext.getUser();
        if (user == null) {
            return new ActiveUserData(null, Collections.<String>emptySet());
        }
        // The user is identified by key, but the groups are looked up by user name.
        return new ActiveUserData(user.getKey(), groupManager.getGroupNamesForUser(user.getName()));
    }

    @Override
    public List<RestGroupAndUserListItem> listUsers(String query, List<String> excludedUserNames, Integer limit) {
        // The search bridge leaves out users by key.
        List<String> excludedKeys = Lists.newArrayList();
        // The list is iterated, so it must not be null. Names with no matching user are skipped
        // without error.
        for (String userName : excludedUserNames) {
            ApplicationUser excluded = userManager.getUserByName(userName);
            if (excluded != null) {
                excludedKeys.add(excluded.getKey());
            }
        }
        List<RestGroupAndUserListItem> items = Lists.newArrayList();
        // A null limit becomes an absent Optional, and the bridge decides what no limit means.
        for (ApplicationUser user : userSearchServiceBridgeProxy.get()
                .findUsersByName(query, Optional.fromNullable(limit), excludedKeys)) {
            // Each found user becomes a user-type item with its name and display name, in the
            // order the bridge returns them.
            items.add(new RestGroupAndUserListItem(RestGroupAndUserListItem.TYPE_USER, user.getName(), user.getDisplayName()));
        }
        return items;
    }
}
