/*
 * Immutable Person value built from an id plus an optional title, avatar URL and Jira user id. The
 * three Optionals go through Validation.notNull, which may throw DataValidationException, and the
 * getters return the stored fields.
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

    public DefaultPerson(final long id, final Optional<String> title, final Optional<String> avatarUrl, final Optional<String> jiraUserId) throws DataValidationException
    {
        this.id = id;
        // Only the Optional itself is checked, so a missing title, avatar URL or Jira user id must
        // be passed as an absent Optional.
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
