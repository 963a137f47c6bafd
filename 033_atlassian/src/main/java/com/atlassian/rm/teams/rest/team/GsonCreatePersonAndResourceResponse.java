/*
 * Returns the ids of a resource and its person after both are created, and refuses to build when
 * either id is null.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.resource.Resource;
import com.google.gson.annotations.Expose;

public class GsonCreatePersonAndResourceResponse implements GsonEntity
{
    @Expose
    private Long resourceId;
    @Expose
    private Long personId;

    @Deprecated
    private GsonCreatePersonAndResourceResponse() {}

    /**
     * Each id passes through Validation.notNull, so a null one makes construction throw
     * DataValidationException instead of serializing a null field.
     */
    public GsonCreatePersonAndResourceResponse(Long resourceId, Long personId) throws DataValidationException
    {
        this.resourceId = Validation.notNull(resourceId);
        this.personId = Validation.notNull(personId);
    }

    public Long getResourceId()
    {
        return resourceId;
    }

    public Long getPersonId()
    {
        return personId;
    }

    /**
     * Reads both ids from the created Resource itself.
     */
    public static GsonCreatePersonAndResourceResponse create(Resource resource) throws DataValidationException
    {
        return new GsonCreatePersonAndResourceResponse(resource.getId(), resource.getPersonId());
    }
}
