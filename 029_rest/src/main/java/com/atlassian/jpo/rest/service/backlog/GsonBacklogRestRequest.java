package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.workitem.filter.DefaultWorkItemFilter;
import com.atlassian.jpo.workitem.filter.WorkItemFilter;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;

import java.util.Set;

/**
 * Maps the backlog REST JSON request to a Java instance.
 *
 */
class GsonBacklogRestRequest implements JpoRestEntity
{

    @Expose
    private long planId;

    @Expose
    private GsonBacklogFilter filter;

    GsonBacklogRestRequest(long planId, GsonBacklogFilter filter)
    {
        this.planId = planId;
        this.filter = filter;
    }

    /**
     * Retrieves plan ID
     *
     * @return the plan ID
     */
    public long getPlanId()
    {
        return planId;
    }

    /**
     * Retrieve the {@link WorkItemFilter} represented by this request
     *
     * @return the work item filter for this request
     */
    public WorkItemFilter getWorkItemFilter()
    {
        Optional<String> textFilter;
        // Teams are copied into a new set, so the result never shares the request's collection.
        Set<Long> teams = Sets.newHashSet();

        // A request without a filter yields absent text and no teams, so the filter is never built
        // from null.
        if (filter != null)
        {
            // Text missing from the JSON becomes absent rather than null.
            textFilter = Optional.fromNullable(filter.getText());
            teams.addAll(filter.getTeams());
        }
        else
        {
            textFilter = Optional.absent();
        }

        return new DefaultWorkItemFilter(textFilter, teams);
    }
}
