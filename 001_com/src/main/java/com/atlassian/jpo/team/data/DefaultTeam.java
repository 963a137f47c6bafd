/*
 * Adds a numeric id to a team description. Its builder extends the description builder, so
 * inherited setters keep returning the concrete builder type.
 */
package com.atlassian.jpo.team.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.team.Team;

public class DefaultTeam extends DefaultTeamDescription implements Team
{
    private final long id;

    protected DefaultTeam(AbstractBuilder<?> builder) throws DataValidationException
    {
        super(builder);
        this.id = builder.id;
    }

    @Override
    public long getId()
    {
        return id;
    }

    public abstract static class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultTeamDescription.AbstractBuilder<T>
    {
        /**
         * Fixed when the builder is created, so it has no setter.
         */
        protected final long id;

        public AbstractBuilder(long id, String title)
        {
            super(title);
            this.id = id;
        }

        /**
         * Subclass builders override this so that build returns their own type.
         */
        @Override
        public DefaultTeam build() throws DataValidationException
        {
            return new DefaultTeam(this);
        }
    }

    /**
     * Concrete builder that names itself as T, closing the generic chain.
     */
    public static class Builder extends AbstractBuilder<Builder>
    {
        public Builder(long id, String title)
        {
            super(id, title);
        }
    }
}
