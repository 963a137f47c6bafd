/*
 * Holds an immutable id. It can only be built through create, which refuses a null Long before the
 * value is unboxed into the primitive field.
 */
package com.atlassian.jpo.crud;

import com.atlassian.jpo.data.DataValidationException;

/**
 * The id of the entity a request reads or deletes.
 */
public class EntityRequest
{
    private final long id;

    private EntityRequest(final long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public static EntityRequest create(final Long id) throws DataValidationException
    {
        // Without this check, unboxing null for the constructor would throw NullPointerException
        // instead of a validation failure.
        if (id == null)
        {
            throw new DataValidationException("id must not be null");
        }
        return new EntityRequest(id);
    }
}
