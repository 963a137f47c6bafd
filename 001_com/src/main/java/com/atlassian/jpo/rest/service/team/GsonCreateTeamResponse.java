package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for creation response of a Team
 */
public class GsonCreateTeamResponse implements JpoRestEntity {
    /**
     * The only serialized field, so the response body is an object holding the new team's id.
     */
    @Expose
    private long id;

    /**
     * Ctor
     *
     * @param id id of the newly created team
     */
    public GsonCreateTeamResponse(final long id) {
        this.id = id;
    }
}
