/*
 * Wraps a single boolean so an endpoint can answer with a JSON object that holds only success.
 */
package com.atlassian.rm.common.rest.entities;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * JSON body carrying only whether an operation took effect.
 */
public class GsonSuccess implements GsonEntity
{
    @Expose
    private Boolean success;

    /**
     * A private no-argument constructor kept for Gson to use when it reads this type from JSON.
     */
    @Deprecated
    private GsonSuccess() {}

    private GsonSuccess(boolean success)
    {
        this.success = success;
    }

    public static GsonSuccess create(boolean success)
    {
        return new GsonSuccess(success);
    }
}
