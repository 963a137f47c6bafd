/*
 * Carries nothing but an id as an Identifiable. The constructor is private, so create(long) is the
 * only way to build one, and it stores any value as given.
 */
package com.atlassian.jpo.common;

import com.atlassian.jpo.common.validation.DataValidationException;

public class EntityRequest implements Identifiable
{
    private final long id;

    private EntityRequest(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    static public EntityRequest create(long id) throws DataValidationException
    {
        EntityRequest instance = new EntityRequest(id);
        return instance;
    }
}
