package com.alnono.roadmap.common.extensions.users;

import com.alnono.roadmap.common.rest.entities.system.RestGroupAndUserListItem;

import java.util.List;

/**
 * The host's users as the plug-in sees them.
 */
public interface UserExtension {

    /**
     * The current user's key and groups; an anonymous user has no key and no groups.
     */
    ActiveUserData getActiveUserData();

    /**
     * The active users whose name or display name contains the query, leaving out the given user
     * names; at most limit users (null for no limit).
     */
    List<RestGroupAndUserListItem> listUsers(String query, List<String> excludedUserNames, Integer limit);
}
