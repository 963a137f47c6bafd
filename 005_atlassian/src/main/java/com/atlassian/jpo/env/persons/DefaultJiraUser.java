/*
 * Value holder for a user's title, optional email and avatar URL, user id and username. The
 * constructor passes every argument through notNull before storing it, and the getters return the
 * stored values. A missing email or avatar must therefore be given as Optional.absent(), not null.
 */
package com.atlassian.jpo.env.persons;

import static com.atlassian.jpo.common.validation.Validation.notNull;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

public class DefaultJiraUser implements JiraUser {

    /**
     * Not final, but no code here assigns the fields after construction.
     */
    private String title;
    private Optional<String> email;
    private Optional<String> avatarUrl;
    private String jiraUserId;
    private String jiraUsername;

    public DefaultJiraUser(String title, Optional<String> email, Optional<String> avatarUrl, String jiraUserId, String jiraUsername)
                    throws DataValidationException {

        // Arguments are checked in parameter order, so the first null one stops construction and
        // no later field is set.
        this.title = notNull(title);
        this.email = notNull(email);
        this.avatarUrl = notNull(avatarUrl);
        this.jiraUserId = notNull(jiraUserId);
        this.jiraUsername = notNull(jiraUsername);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Optional<String> getEmail() {
        return email;
    }

    @Override
    public Optional<String> getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getJiraUserId() {
        return jiraUserId;
    }

    @Override
    public String getJiraUsername() {
        return jiraUsername;
    }
}
