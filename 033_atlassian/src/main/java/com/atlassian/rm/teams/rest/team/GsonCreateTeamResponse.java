/*
 * Wraps the id of a newly created team as the single id field of the JSON reply.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

public class GsonCreateTeamResponse implements GsonEntity
{
    @Expose
    private Long id;

    @Deprecated
    private GsonCreateTeamResponse() {}

    public GsonCreateTeamResponse(long id)
    {
        this.id = id;
    }
}
