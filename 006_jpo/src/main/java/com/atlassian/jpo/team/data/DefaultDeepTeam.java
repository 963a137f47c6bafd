/*
 * Immutable team that also carries its list of resources. It is built through the same self-typed
 * builder chain as DefaultTeam: the builder starts with an empty resource list, and build runs the
 * parent checks before checking the resource list.
 */
package com.atlassian.jpo.team.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.collect.Lists;

import java.util.List;

public final class DefaultDeepTeam extends DefaultTeam implements DeepTeam
{
    private final List<DeepResource> resources;

    private DefaultDeepTeam(final AbstractBuilder builder) throws DataValidationException
    {
        super(builder);

        // Runs after super(builder), so title and avatar are validated first; a builder given
        // setResources(null) fails here with a DataValidationException instead of producing a team
        // with a null list.
        resources = Validation.notNull(builder.resources);
    }

    @Override
    public List<DeepResource> getResources()
    {
        // Returns the list that the constructor stored, with no defensive copy made in this class.
        return resources;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultTeam.AbstractBuilder<T>
    {
        /**
         * Starts empty, so a team built without calling setResources has zero resources rather
         * than failing validation.
         */
        protected List<DeepResource> resources = Lists.newArrayList();

        public AbstractBuilder(final long teamId, final String title)
        {
            super(teamId, title);
        }

        public T setResources(List<DeepResource> resources)
        {
            this.resources = resources;

            // Returns the builder typed as T, so a chain begun on a subclass builder keeps that
            // subclass type for later setter calls.
            return thiz();
        }

        @Override
        public DefaultDeepTeam build() throws DataValidationException
        {
            return new DefaultDeepTeam(this);
        }
    }

    public static class Builder extends DefaultDeepTeam.AbstractBuilder<DefaultDeepTeam.Builder>
    {
        public Builder(final long teamId, final String title)
        {
            super(teamId, title);
        }
    }
}
