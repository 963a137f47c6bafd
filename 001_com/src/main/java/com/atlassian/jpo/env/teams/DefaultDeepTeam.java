/*
 * Immutable DeepTeam value holding an id, a title, a shareable flag and a list of DeepResource
 * entries. The title and the list go through Validation.notNull, which may throw
 * DataValidationException, and each getter returns its field unchanged.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;

import java.util.List;

public class DefaultDeepTeam implements DeepTeam
{
    private final long id;
    private final String title;
    private final boolean shareable;
    private final List<DeepResource> resources;

    public DefaultDeepTeam(final long id, final String title, final boolean shareable, final List<DeepResource> resources) throws DataValidationException
    {
        // The id is taken as given with no range check, so zero or negative values are accepted.
        this.id = id;
        this.title = Validation.notNull(title);
        this.shareable = shareable;
        this.resources = Validation.notNull(resources);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public boolean isShareable()
    {
        return shareable;
    }

    @Override
    public List<DeepResource> getResources()
    {
        return resources;
    }
}
