/*
 * Person built from a numeric id and three Optionals. The constructor rejects null Optionals
 * through notNull, while the primitive id needs no check. The Jira user id is not stored; it is
 * derived from the optional JiraUser on each call.
 */
package com.atlassian.jpo.env.persons;

import static com.atlassian.jpo.common.validation.Validation.notNull;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

public class DefaultPerson implements Person {

    private final long id;
    private final Optional<String> title;
    private final Optional<String> avatarUrl;
    private final Optional<JiraUser> jiraUser;

    public DefaultPerson(long id, Optional<String> title, Optional<String> avatarUrl, Optional<JiraUser> jiraUser)
                    throws DataValidationException {
        // A primitive long cannot be null, so any value, including zero or a negative number, is
        // accepted.
        this.id = id;
        this.title = notNull(title);
        this.avatarUrl = notNull(avatarUrl);
        this.jiraUser = notNull(jiraUser);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Optional<String> getTitle() {
        return title;
    }

    @Override
    public Optional<String> getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public Optional<String> getJiraUserId() {
        // For example, with jiraUser = Optional.of(u) where u.getJiraUserId() returns "42", this
        // returns Optional.of("42"); with Optional.absent() it returns Optional.absent(). If u
        // returns null here, Optional.of throws.
        if (jiraUser.isPresent()) {
            return Optional.of(jiraUser.get().getJiraUserId());
        }
        return Optional.absent();
    }

    @Override
    public Optional<JiraUser> getJiraUser() {
        return jiraUser;
    }
}
