/*
 * Value object for a host application user, built once through a validating constructor and
 * afterwards only read through getters.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.JiraValidation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.google.common.base.Optional;

public class DefaultJiraUser implements JiraUser
{
    private String title;
    private String email;
    private Optional<String> avatarUrl;
    private String jiraUserId;
    private String jiraUserKey;

    /**
     * Every argument goes through Validation.notNull before it is stored, so a failing check
     * throws DataValidationException and no object is returned.
     */
    public DefaultJiraUser(
            final String title,
            final String email,
            final Optional<String> avatarUrl,
            final String jiraUserId,
            final String jiraUserKey) throws DataValidationException
    {
        // The stored title is the value that JiraValidation.checkJiraTitle returns, not
        // necessarily the raw argument.
        this.title = JiraValidation.checkJiraTitle(Validation.notNull(title));
        this.email = Validation.notNull(email);
        // The Optional itself must be non-null, and a missing avatar is expressed as an absent
        // Optional.
        this.avatarUrl = Validation.notNull(avatarUrl);
        this.jiraUserId = Validation.notNull(jiraUserId);
        this.jiraUserKey = Validation.notNull(jiraUserKey);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public String getEmail()
    {
        return email;
    }

    public Optional<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public String getJiraUserId()
    {
        return jiraUserId;
    }

    public String getJiraUserKey()
    {
        return jiraUserKey;
    }
}
