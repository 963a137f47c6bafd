package com.atlassian.jpo.rest.service.resource;

import com.google.gson.annotations.Expose;

/**
 * Gson DTO for indicating newly added resource id
 */
public class GsonAddResourceResponse {
    /**
     * The only serialized field, so the body is an object holding the new resource id.
     */
    @Expose
    private final long id;

    public GsonAddResourceResponse(long id) {
        this.id = id;
    }
}
