package com.atlassian.jpo.rest.service.resource;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * The Gson entity used to respond to a call for a resource addition. The ID of the created object is returned as part 
 * of this object.
 */
public class GsonAddResourceResponse implements GsonEntity
{
    /**
     * Carries just the id of the created resource. Being final, with no getter or default
     * constructor, it is built for output.
     */
    @Expose private final long id;

    public GsonAddResourceResponse(long id)
    {
        this.id = id;
    }
}
