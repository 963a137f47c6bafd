package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Bridge to handle the differences in the UserSearchService introduced in JIRA 7.
 *
 */
public interface UserSearchServiceBridge {

	/**
	 * Find users that match the query.
	 *
	 * @param query the query to search with
	 * @param maxResults the maximum number of users to return
	 * @param excludes list of user keys to exclude
	 * @return a list of users matching the query, filtered by the exclude list.
	 */
	List<ApplicationUser> findUsersByName(String query, Optional<Integer> maxResults, List<String> excludes);
}
