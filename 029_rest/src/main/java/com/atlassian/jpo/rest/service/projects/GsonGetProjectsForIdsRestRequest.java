/*
 * Request body for the projects list call: the project ids to load, plus an optional plan id that
 * scopes them to a plan.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonGetProjectsForIdsRestRequest implements JpoRestEntity
{
    @Expose
    private List<Long> ids;

    @Expose
    private Long planId;

    public GsonGetProjectsForIdsRestRequest(final List<Long> ids, final Long planId)
    {
        this.ids = ids;
        this.planId = planId;
    }

    public List<Long> getIds()
    {
        // Returned as bound, so this may be null or empty if the client sent no ids.
        return ids;
    }

    public Optional<Long> getPlanId()
    {
        // A planId missing from the JSON leaves the field null, which becomes Optional.absent().
        return Optional.fromNullable(planId);
    }
}
