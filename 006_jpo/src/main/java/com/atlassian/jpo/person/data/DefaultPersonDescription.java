/*
 * Immutable holder of a person's optional title, Jira user id and avatar URL, created only through
 * a self-typed builder. The builder collects the values, and build() hands the builder to the
 * protected constructor, whose checks from Validation can throw DataValidationException. The
 * generic T parameter lets subclass builders such as DefaultPerson's inherit setAvatarUrl and
 * still return their own type for chaining.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

public class DefaultPersonDescription implements PersonDescription
{
    private final Optional<String> jiraUserId;
    private final Optional<String> title;
    private final Optional<String> avatarUrl;

    protected DefaultPersonDescription(final AbstractBuilder<?> builder) throws DataValidationException
    {
        this.title = Validation.notNull(builder.title);
        this.jiraUserId = Validation.notNull(builder.jiraUserId);
        this.avatarUrl = Validation.notNull(builder.avatarUrl);

        // The title and the Jira user id are checked as a pair for which of them is present; the
        // avatar URL takes no part in this check.
        Validation.Optionals.exactlyOneElementPresent(builder.title, builder.jiraUserId);

        // Only a present title gets the 255-character length check; Jira user ids and avatar URLs
        // are not length-checked here.
        if (this.title.isPresent())
        {
            Validation.Strings.notLongerThan(builder.title.get(), 255);
        }
    }

    @Override
    public Optional<String> getTitle()
    {
        return title;
    }

    @Override
    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public Optional<String> getJiraUserId()
    {
        return jiraUserId;
    }

    public static class Builder extends AbstractBuilder<Builder>
    {

        public Builder(final Optional<String> jiraUserId, final Optional<String> title)
        {
            super(jiraUserId, title);
        }

        public static Builder createForJiraUserId(String jiraUserId)
        {
            return new Builder(Optional.fromNullable(jiraUserId), Optional.<String>absent());
        }

        public static Builder createForTitle(final String title)
        {
            return new Builder(Optional.<String>absent(), Optional.fromNullable(title));
        }
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>>
    {
        protected final Optional<String> title;
        protected final Optional<String> jiraUserId;
        /**
         * Defaults to absent rather than null; passing null to setAvatarUrl replaces this default
         * with null before the constructor's checks.
         */
        protected Optional<String> avatarUrl = Optional.absent();

        public AbstractBuilder(final Optional<String> jiraUserId, final Optional<String> title)
        {
            this.jiraUserId = jiraUserId;
            this.title = title;
        }

        /**
         * The unchecked cast holds only while each concrete subclass passes itself as T, as both
         * Builder classes shown do.
         */
        @SuppressWarnings("unchecked")
        protected T thiz()
        {
            return (T) this;
        }

        public T setAvatarUrl(Optional<String> avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return thiz();
        }

        public DefaultPersonDescription build() throws DataValidationException
        {
            return new DefaultPersonDescription(this);
        }
    }
}
