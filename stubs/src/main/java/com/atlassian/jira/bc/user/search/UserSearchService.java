// Stand-in for the host user search, over the in-memory host users.
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.List;

public class UserSearchService
{
    /** Users whose name or display name contains the query (ignoring case). */
    public List<ApplicationUser> findUsers(final String query, final UserSearchParams params)
    {
        final List<ApplicationUser> found = new ArrayList<ApplicationUser>();
        final String lowerQuery = query == null ? "" : query.toLowerCase();
        if (lowerQuery.isEmpty() && !params.allowEmptyQuery())
        {
            return found;
        }
        for (final ApplicationUser user : InMemoryHost.get().users.values())
        {
            if (params.getMaxResults() != null && found.size() >= params.getMaxResults())
            {
                break;
            }
            final boolean wanted = user.isActive() ? params.includeActive() : params.includeInactive();
            // Any substring of the name or display name matches here, while the host matches the
            // start of words and also checks email addresses.
            final boolean matches = user.getName().toLowerCase().contains(lowerQuery)
                    || (user.getDisplayName() != null && user.getDisplayName().toLowerCase().contains(lowerQuery));
            if (wanted && matches)
            {
                found.add(user);
            }
        }
        return found;
    }
}
