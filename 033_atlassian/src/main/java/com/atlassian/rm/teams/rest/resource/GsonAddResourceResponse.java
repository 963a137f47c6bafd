/*
 * Carries the id of a newly added resource back to the client as a single resourceId field.
 */
package com.atlassian.rm.teams.rest.resource;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

public class GsonAddResourceResponse implements GsonEntity
{
    @Expose
    private Long resourceId;

    @Deprecated
    private GsonAddResourceResponse() {}

    public GsonAddResourceResponse(long id)
    {
        this.resourceId = id;
    }
}
