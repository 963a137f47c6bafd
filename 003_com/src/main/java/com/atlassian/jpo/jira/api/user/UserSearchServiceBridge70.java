package com.atlassian.jpo.jira.api.user;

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

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * A bridge implementation for JIRA 7.0 and up.
 */
@Component (value = "com.atlassian.jpo.jira.api.user.UserSearchServiceBridge70")
@SupportedVersions (minInclusive = "7.0")
public class UserSearchServiceBridge70 implements UserSearchServiceBridge
{
    @Override
    public List<ApplicationUser> findUsersByName(String query, Optional<Integer> maxResults, Collection<String> excludes)
    {
        // The search service is looked up on every call rather than injected.
        final UserSearchService userSearchService = ComponentAccessor.getComponent(UserSearchService.class);
        final Set<String> excludesHash = (excludes != null) ? Sets.newHashSet(excludes) : Sets.<String>newHashSet();
        UserSearchParams.Builder params = UserSearchParams.builder();
        // Inactive users are left out, as the 6.3 bridge does by skipping them.
        params.allowEmptyQuery(true).includeActive(true).includeInactive(false);

        //Add a guard to make sure we return at least maxResults after filtering out the excluded users
        if (maxResults.isPresent())
        {
            // Excluded users can take result slots, so the limit is widened by the number of
            // excludes. For example, 10 results with 3 excludes asks for 13, and line 138 cuts the
            // list back to 10.
            params.maxResults(maxResults.get() + excludesHash.size());
        }
        List<ApplicationUser> matchingUsers = userSearchService.findUsers(query, params.build());

        //If we have users to exclude, filter them
        if (excludesHash.size() > 0)
        {
            // Iterables.filter is lazy, so the predicate runs only when the result is copied into
            // a list.
            Iterable<ApplicationUser> nonExcludedUsers = Iterables.filter(matchingUsers, new Predicate<ApplicationUser>()
            {
                @Override
                public boolean apply(ApplicationUser applicationUser)
                {
                    return !excludesHash.contains(applicationUser.getKey());
                }
            });
            //If we have the maxResults parameter and have overshot this, limit the results. Otherwise return all the non excluded users.
            if (maxResults.isPresent())
            {
                return Lists.newArrayList(Iterables.limit(nonExcludedUsers, maxResults.get()));
            }
            else
            {
                return Lists.newArrayList(nonExcludedUsers);
            }
        }
        // With no excludes, the service's own result is returned as is, already capped by params.
        return matchingUsers;
    }
}
