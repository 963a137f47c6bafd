/*
 * Adds a numeric id to the team description. The builder takes the id together with the title,
 * passes the title up to the description builder and keeps the id for the constructor.
 */
package com.atlassian.jpo.team.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.team.Team;

public class DefaultTeam extends DefaultTeamDescription implements Team
{
    private final long id;

    protected DefaultTeam(final AbstractBuilder builder) throws DataValidationException
    {
        super(builder);
        // The id is copied without any check; any long, including zero or a negative value, is
        // accepted.
        this.id = builder.id;
    }

    @Override
    public long getId()
    {
        return id;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultTeamDescription.AbstractBuilder<T>
    {
        protected final long id;

        public AbstractBuilder(final long teamId, final String title)
        {
            super(title);
            // Final, because the id is fixed when the builder is created; no setter exists for it.
            this.id = teamId;
        }

        @Override
        public DefaultTeam build() throws DataValidationException
        {
            // Overridden so that a builder for this level returns DefaultTeam rather than the bare
            // description type.
            return new DefaultTeam(this);
        }
    }

    public static class Builder extends DefaultTeam.AbstractBuilder<DefaultTeam.Builder>
    {
        public Builder(final long teamId, final String title)
        {
            super(teamId, title);
        }
    }
}
