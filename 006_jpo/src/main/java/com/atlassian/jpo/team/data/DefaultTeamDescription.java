/*
 * Immutable value holding a team's title, optional avatar URL and shareable flag. It is created
 * through a builder whose type parameter names the concrete builder, so subclass builders can
 * chain the shared setters and keep their own type. The builder defaults are an absent avatar and
 * shareable false, and build checks that title and avatar are not null.
 */
package com.atlassian.jpo.team.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;

public class DefaultTeamDescription implements TeamDescription
{
    private final String title;
    private final Optional<String> avatarUrl;
    private final boolean shareable;

    protected DefaultTeamDescription(final AbstractBuilder builder) throws DataValidationException
    {
        this.title = Validation.notNull(builder.title);
        // Absence has to be expressed as Optional.absent(); setAvatarUrl(null) on the builder
        // makes build fail here.
        this.avatarUrl = Validation.notNull(builder.avatarUrl);
        this.shareable = builder.shareable;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public boolean isShareable()
    {
        return shareable;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>>
    {
        /**
         * Set once in the constructor; a null title is only caught later, when build validates it.
         */
        protected final String title;
        protected Optional<String> avatarUrl = Optional.absent();
        protected boolean shareable = false;

        public AbstractBuilder(final String title)
        {
            this.title = title;
        }

        @SuppressWarnings("unchecked")
        protected T thiz()
        {
            return (T) this;
        }

        public T setShareable(boolean shareable)
        {
            this.shareable = shareable;
            return thiz();
        }

        public T setAvatarUrl(final Optional<String> avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return thiz();
        }

        /**
         * Subclass builders override this method to construct their own richer type from the same
         * builder fields.
         */
        public DefaultTeamDescription build() throws DataValidationException
        {
            return new DefaultTeamDescription(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder>
    {
        public Builder(final String title)
        {
            super(title);
        }
    }
}
