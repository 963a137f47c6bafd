/*
 * Finds active users for versions below 7.0 by scanning every user from UserManager. It keeps
 * users whose name or display name contains the query, ignoring case, and skips any user whose key
 * is in the excludes. Scanning stops once the requested number of matches is collected.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wrapper around user search service for JIRA pre-7.0.
 *
 */
@Component("com.atlassian.jpo.jira.api.user.UserSearchServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class UserSearchServiceBridge61 implements UserSearchServiceBridge {

	private final UserManager userManager;

	@Autowired
	public UserSearchServiceBridge61(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public List<ApplicationUser> findUsersByName(String query, Optional<Integer> maxResultsOptional, List<String> excludes) {
		// The query is lower-cased once so each candidate can be compared with contains. A null
		// query skips matching, so every active user that is not excluded qualifies.
		final String lowerCaseQuery = query == null ? query : query.toLowerCase();

		// With no limit, Integer.MAX_VALUE means the size check never ends the loop early; a limit
		// of 0 ends it before any user is added.
		int maxResults = Integer.MAX_VALUE;
		if (maxResultsOptional.isPresent()) {
			maxResults = maxResultsOptional.get();
		}

		Set<String> excludesHash = excludes != null ? Sets.newHashSet(excludes) : Sets.<String>newHashSet();

		List<ApplicationUser> retVal = Lists.newArrayList();
		for (ApplicationUser user : userManager.getAllApplicationUsers()) {
			// This check runs before the next user is examined. For example, with a limit of 2 the
			// loop ends on the user after the second match.
			if (retVal.size() == maxResults) {
				break;
			}
			if (!user.isActive()) {
				continue;
			}
			String userName = user.getName();
			String userDisplayName = user.getDisplayName();
			String userKey = user.getKey();

			if (excludesHash.contains(userKey)) {
				continue;
			}
			if (query != null) {
				boolean match = false;
				if (userName != null && userName.toLowerCase().contains(lowerCaseQuery)) {
					match = true;
				}
				if (userDisplayName != null && userDisplayName.toLowerCase().contains(lowerCaseQuery)) {
					match = true;
				}
				if (!match) {
					continue;
				}
			}
			retVal.add(user);
		}

		return retVal;
	}
}
