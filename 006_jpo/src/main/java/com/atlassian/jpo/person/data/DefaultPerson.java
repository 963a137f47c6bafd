/*
 * Immutable person value that adds a numeric id to the title, Jira user id and avatar URL held by
 * DefaultPersonDescription. Callers pick a factory method on Builder, may call setAvatarUrl, then
 * call build(), which runs the parent constructor's checks before the id is stored.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

public class DefaultPerson extends DefaultPersonDescription implements Person
{
    private final long id;

    /**
     * The parent constructor's checks run first, so an invalid builder throws
     * DataValidationException before any id is assigned.
     */
    protected DefaultPerson(final AbstractBuilder<?> builder) throws DataValidationException
    {
        super(builder);
        id = builder.id;
    }

    @Override
    public long getId()
    {
        return id;
    }

    public static class Builder extends AbstractBuilder<Builder>
    {
        private Builder(final long id, Optional<String> jiraUserId, Optional<String> title)
        {
            super(id, jiraUserId, title);
        }

        /**
         * A null title becomes absent through fromNullable, which leaves both optionals absent
         * when the parent constructor checks which one is present.
         */
        public static Builder createVirtualPerson(long personId, String title)
        {
            return new Builder(personId, Optional.<String>absent(), Optional.fromNullable(title));
        }

        public static Builder createJiraPerson(long personId, String jiraUserId)
        {
            return new Builder(personId, Optional.fromNullable(jiraUserId), Optional.<String>absent());
        }

        /**
         * Copies only the Jira user id and the title; the avatar URL starts absent unless
         * setAvatarUrl is called on the returned builder.
         */
        public static Builder createFromPersonDescription(final long id, final PersonDescription personDescription)
        {
            return new Builder(id, personDescription.getJiraUserId(), personDescription.getTitle());
        }

    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultPersonDescription.AbstractBuilder<T>
    {
        protected final long id;

        public AbstractBuilder(final long id, final Optional<String> jiraUserId, final Optional<String> title)
        {
            super(jiraUserId, title);
            this.id = id;
        }

        /**
         * Overrides the description builder's build, so a chain of calls on any subclass builder
         * ends in a DefaultPerson.
         */
        public DefaultPerson build() throws DataValidationException
        {
            return new DefaultPerson(this);
        }
    }
}
