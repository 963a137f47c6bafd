/*
 * Contract for finding Jira users by name, with an optional result limit given as Guava Optional,
 * and a collection of group names.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

public interface UserSearchServiceBridge {
    List<ApplicationUser> findUsersByName(final String username, final Optional<Integer> limit, final Collection<String> groupNames);
}
