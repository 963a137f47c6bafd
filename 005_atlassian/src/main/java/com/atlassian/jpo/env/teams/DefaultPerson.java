/*
 * Immutable Person value built once in the constructor: an id plus three Optional strings, each
 * passed through Validation.notNull, which can throw DataValidationException, before being stored.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class DefaultPerson implements Person
{
    private final long id;
    private final Optional<String> title;
    private final Optional<String> avatarUrl;
    private final Optional<String> jiraUserId;

    public DefaultPerson(long id, Optional<String> title, Optional<String> avatarUrl, Optional<String> jiraUserId) throws DataValidationException
    {
        // The id is a primitive and is not validated, so any long, including zero or negative, is
        // stored as given.
        this.id = id;
        // Callers use Optional.absent() for a missing value; the getters return the stored
        // Optional unchanged.
        this.title = Validation.notNull(title);
        this.avatarUrl = Validation.notNull(avatarUrl);
        this.jiraUserId = Validation.notNull(jiraUserId);
    }

    @Override
    public long getId()
    {
        return id;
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
}
