/*
 * Immutable title, avatar URL and shareable flag, created only through builders. The constructor
 * is protected and reads straight from a builder, so each subclass passes its own builder up the
 * chain to fill these fields.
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

    protected DefaultTeamDescription(AbstractBuilder<?> builder) throws DataValidationException
    {
        // Null checks run at build time. A null title or a null avatar Optional throws
        // DataValidationException.
        this.title = Validation.notNull(builder.title);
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

    /**
     * Self-typed builder: each concrete builder passes itself as T, so chained setters keep the
     * subclass type. For example, new DefaultDeepTeam.Builder(1,
     * "A").setShareable(true).setResources(list) still compiles.
     */
    public abstract static class AbstractBuilder<T extends AbstractBuilder<T>>
    {
        protected final String title;
        /**
         * Defaults: no avatar and not shareable, unless a setter changes them.
         */
        protected Optional<String> avatarUrl = Optional.absent();
        protected boolean shareable = false;

        public AbstractBuilder(String title)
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

        public T setAvatarUrl(Optional<String> avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return thiz();
        }

        public DefaultTeamDescription build() throws DataValidationException
        {
            return new DefaultTeamDescription(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder>
    {
        public Builder(String title)
        {
            super(title);
        }
    }
}
