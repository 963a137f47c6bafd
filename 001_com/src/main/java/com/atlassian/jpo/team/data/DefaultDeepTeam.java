/*
 * Team together with its list of DeepResource entries, built through the same self-typed builder
 * chain as DefaultTeam and DefaultTeamDescription. The class is final, so its AbstractBuilder is
 * the last step in that chain.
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

    private DefaultDeepTeam(AbstractBuilder<?> builder) throws DataValidationException
    {
        super(builder);
        // A null list passed to setResources is rejected here, at build time, rather than in the
        // setter.
        this.resources = Validation.notNull(builder.resources);
    }

    @Override
    public List<DeepResource> getResources()
    {
        // Returns the same list object that was given to the builder, so later changes to that
        // list show through.
        return resources;
    }

    public abstract static class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultTeam.AbstractBuilder<T>
    {
        /**
         * Defaults to a new empty list when setResources is never called.
         */
        protected List<DeepResource> resources = Lists.newArrayList();

        public AbstractBuilder(long id, String title)
        {
            super(id, title);
        }

        public T setResources(List<DeepResource> resources)
        {
            this.resources = resources;
            return thiz();
        }

        /**
         * Narrows the return type so the chain yields a DefaultDeepTeam.
         */
        @Override
        public DefaultDeepTeam build() throws DataValidationException
        {
            return new DefaultDeepTeam(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder>
    {
        public Builder(long id, String title)
        {
            super(id, title);
        }
    }
}
