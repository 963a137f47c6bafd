// Stand-in for the host filter service, over the in-memory host's saved filters.
package com.atlassian.jira.bc.filter;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

public class SearchRequestService
{
    public SearchRequest createFilter(final JiraServiceContext context, final SearchRequest request)
    {
        request.setId(InMemoryHost.get().nextId());
        InMemoryHost.get().filters.put(request.getId(), request);
        return request;
    }

    /** The filter when the context's user owns it or it is shared globally; null otherwise. */
    public SearchRequest getFilter(final JiraServiceContext context, final Long filterId)
    {
        // Only global sharing and ownership make a filter visible here, while the host also
        // honours group and project shares.
        final SearchRequest request = InMemoryHost.get().filters.get(filterId);
        return request != null && (request.getPermissions().isGlobal() || isOwner(context, request)) ? request : null;
    }

    public SearchRequest updateFilter(final JiraServiceContext context, final SearchRequest request)
    {
        if (!isOwner(context, request))
        {
            context.getErrorCollection().addErrorMessage("Only the owner can update filter " + request.getId());
            return null;
        }
        InMemoryHost.get().filters.put(request.getId(), request);
        return request;
    }

    public void deleteFilter(final JiraServiceContext context, final Long filterId)
    {
        final SearchRequest request = InMemoryHost.get().filters.get(filterId);
        if (request == null || !isOwner(context, request))
        {
            context.getErrorCollection().addErrorMessage("No filter " + filterId + " owned by the user");
            return;
        }
        InMemoryHost.get().filters.remove(filterId);
    }

    private static boolean isOwner(final JiraServiceContext context, final SearchRequest request)
    {
        final ApplicationUser user = context.getLoggedInApplicationUser();
        return user != null && request.getOwner() != null && user.getKey().equals(request.getOwner().getKey());
    }
}
