/*
 * Flat JSON form of a resource: its id, title and person id, copied once from a Resource by
 * create.
 */
package com.atlassian.jpo.rest.service.resource;

import com.atlassian.jpo.resource.data.Resource;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

public class GsonResource implements JpoRestEntity
{
    @Expose
    final long id;

    @Expose
    final String title;

    @Expose
    final long personId;

    private GsonResource(final long id, final String title, final long personId)
    {
        this.id = id;
        this.title = title;
        this.personId = personId;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static GsonResource create(final Resource resource)
    {
        return new GsonResource(resource.getId(), resource.getTitle(), resource.getPersonId());
    }
}
