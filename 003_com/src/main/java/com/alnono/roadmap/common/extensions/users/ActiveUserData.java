package com.alnono.roadmap.common.extensions.users;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * The current user as permissions see it: the user's key and the groups the user is in.
 */
public class ActiveUserData {

    private final String userKey;

    private final Set<String> groupNames;

    public ActiveUserData(String userKey, Set<String> groupNames) {
        this.userKey = userKey;
        this.groupNames = ImmutableSet.copyOf(groupNames);
    }

    public String getUserKey() {
        return userKey;
    }

    public Set<String> getGroupNames() {
        return groupNames;
    }
}
