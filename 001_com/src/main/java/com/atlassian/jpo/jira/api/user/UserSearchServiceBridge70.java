/*
 * Finds active users for version 7.0 and later through UserSearchService, looked up from
 * ComponentAccessor on each call. The search allows an empty query and filters out inactive users.
 * When a limit is given, it asks for extra results to make room for excluded keys; those users are
 * removed afterwards and the limit is applied again.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.user.search.UserSearchParams;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.user.UserSearchServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class UserSearchServiceBridge70 implements UserSearchServiceBridge {

	@Override
	public List<ApplicationUser> findUsersByName(String query, Optional<Integer> maxResults, List<String> excludes) {
		UserSearchService userSearchService = ComponentAccessor.getComponent(UserSearchService.class);
		Set<String> excludesHash = excludes != null ? Sets.newHashSet(excludes) : Sets.<String>newHashSet();

		UserSearchParams.Builder params = UserSearchParams.builder();
		params.allowEmptyQuery(true).filter(new com.google.common.base.Predicate<User>() {
			@Override
			public boolean apply(User user) {
				return user.isActive();
			}
		});
		if (maxResults.isPresent()) {
			// The limit is raised by the number of excludes so that enough users remain after
			// filtering. For example, a limit of 10 with 3 excluded keys requests 13, and
			// Iterables.limit later cuts the result back to 10.
			params.maxResults(maxResults.get() + excludesHash.size());
		}

		List<ApplicationUser> matchingUsers = userSearchService.findUsers(query, params.build());

		// With no excludes, the service result is returned as it is, already capped by any
		// maxResults passed to the search.
		if (excludesHash.size() > 0) {
			Iterable<ApplicationUser> nonExcludedUsers = Iterables.filter(matchingUsers, new com.google.common.base.Predicate<ApplicationUser>() {
				@Override
				public boolean apply(ApplicationUser applicationUser) {
					return !excludesHash.contains(applicationUser.getKey());
				}
			});
			if (maxResults.isPresent()) {
				return Lists.newArrayList(Iterables.limit(nonExcludedUsers, maxResults.get()));
			} else {
				return Lists.newArrayList(nonExcludedUsers);
			}
		}

		return matchingUsers;
	}
}
