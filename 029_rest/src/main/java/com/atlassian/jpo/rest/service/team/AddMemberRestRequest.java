/*
 * Holds the team and person ids of an add-member call and turns them into a ResourceRequest with
 * no Double value supplied, so that optional part stays absent.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.resource.ResourceRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class AddMemberRestRequest implements JpoRestEntity
{
    @Expose private long teamId;
    @Expose private long personId;

    AddMemberRestRequest(final long teamId, final long personId)
    {
        this.teamId = teamId;
        this.personId = personId;
    }

    /**
     * Validation is left to ResourceRequest.create, whose DataValidationException goes straight to
     * the caller.
     */
    ResourceRequest toJpoRequest() throws DataValidationException
    {
        return ResourceRequest.create(teamId, personId, Optional.<Double>absent());
    }
}
