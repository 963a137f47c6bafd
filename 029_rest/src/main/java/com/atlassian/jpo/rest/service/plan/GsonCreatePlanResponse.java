/*
 * Wraps the id of a newly created plan so it is returned as a JSON object with a single planId
 * field.
 */
package com.atlassian.jpo.rest.service.plan;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

public class GsonCreatePlanResponse implements JpoRestEntity
{
    @Expose
    private final long planId;

    public GsonCreatePlanResponse(final long planId)
    {
        this.planId = planId;
    }

    public long getPlanId()
    {
        return planId;
    }
}
