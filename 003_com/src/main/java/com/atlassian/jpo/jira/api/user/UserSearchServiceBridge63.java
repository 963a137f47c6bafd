/*
 * Scans every application user in one pass and keeps those that are active, not excluded by user
 * key, and whose username or display name contains the query, ignoring case. It stops once the
 * result reaches the optional limit. A null query matches every active user that is not excluded.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A bridge implementation for JIRA 6.3.
 */
@Component (value = "com.atlassian.jpo.jira.api.user.UserSearchServiceBridge63")
@SupportedVersions (maxExclusive = "7.0")
public class UserSearchServiceBridge63 implements UserSearchServiceBridge
{
    private final UserManager userManager;

    @Autowired
    public UserSearchServiceBridge63(UserManager userManager)
    {
        this.userManager = userManager;
    }

    @Override
    public List<ApplicationUser> findUsersByName(String query, Optional<Integer> maxResultsOptional, Collection<String> excludes)
    {
        // The query is lowercased once so each comparison below ignores case, and a null query
        // stays null instead of throwing.
        String lowerCaseQuery = query != null ? query.toLowerCase() : query;

        // An absent limit becomes Integer.MAX_VALUE, so the size check inside the loop never stops
        // it early.
        int maxResults = maxResultsOptional.isPresent() ? maxResultsOptional.get() : Integer.MAX_VALUE;
        // Excludes are compared against user keys, not names, and a null collection excludes
        // nothing.
        Set<String> excludesHash = (excludes != null) ? Sets.newHashSet(excludes) : Sets.<String>newHashSet();
        List<ApplicationUser> retVal = Lists.newArrayList();
        for (ApplicationUser user : userManager.getAllApplicationUsers())
        {
            // exit early!
            if (retVal.size() == maxResults)
            {
                // The check runs before each user is examined, so a limit of 0 returns an empty
                // list, and with a limit of 2 the loop breaks on the next pass after the second
                // match.
                break;
            }
            // skip inactive users
            if (!user.isActive())
            {
                continue;
            }
            String userName = user.getName();
            String userDisplayName = user.getDisplayName();
            String userKey = user.getKey();
            if (excludesHash.contains(userKey))
            {
                continue;
            }
            if (query != null)
            {
                // Either field can match: the query "ann" matches a user named "jdoe" whose
                // display name is "Joanne".
                boolean match = false;
                if (userName != null && userName.toLowerCase().contains(lowerCaseQuery))
                {
                    match = true;
                }
                if (userDisplayName != null && userDisplayName.toLowerCase().contains(lowerCaseQuery))
                {
                    match = true;
                }
                if (!match)
                {
                    continue;
                }
            }

            retVal.add(user);
        }
        return retVal;
    }
}
