package com.atlassian.rm.common.rest.entities;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * JSON body carrying only the id of an entity just created.
 */
public class GsonId implements GsonEntity
{
    @Expose
    private Long id;

    @Deprecated
    private GsonId() {}

    private GsonId(long id)
    {
        this.id = id;
    }

    public static GsonId create(long id)
    {
        return new GsonId(id);
    }
}
