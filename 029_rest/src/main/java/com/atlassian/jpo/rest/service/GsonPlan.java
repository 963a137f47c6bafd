/*
 * Copies a Plan's id, title and JQL into an immutable object with @Expose fields, which the
 * endpoint returns as the JSON body.
 */
package com.atlassian.jpo.rest.service;

import com.atlassian.jpo.data.Plan;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

class GsonPlan
{
    @Expose
    final long id;
    @Expose
    final String title;
    @Expose
    final String jql;

    private GsonPlan(long id, String title, String jql)
    {
        this.id = id;
        this.title = title;
        this.jql = jql;
    }

    /**
     * Presence carries through: an absent plan gives an absent result, which the response creator
     * answers with 404, and a present plan is copied field by field.
     */
    static Optional<GsonPlan> create(Optional<Plan> plan)
    {
        if (plan.isPresent())
        {
            return Optional.of(new GsonPlan(plan.get().getId(), plan.get().getTitle(), plan.get().getJql()));
        }
        else
        {
            return Optional.absent();
        }
    }

}
