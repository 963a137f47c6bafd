/*
 * Read-only JSON view of a Jira user linked to a person. The static create method copies the
 * fields from a JiraUser, and GsonUnifiedPerson's transformer calls it for each listed person.
 * Because both constructors are private, Gson and create are the only ways to build one.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * {@link com.atlassian.rm.teams.api.person.JiraUser} JSON entity
 */
public class GsonJiraUser implements GsonEntity
{
    @Expose private String title;
    @Expose private String email;
    @Expose private String avatarUrl;
    @Expose private String jiraUserId;
    @Expose private String jiraUserKey;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonJiraUser()
    {
    }

    /**
     * Only reached from create, so callers outside the class cannot build partial instances.
     */
    private GsonJiraUser(String title, String email, String avatarUrl, String jiraUserId, String jiraUserKey)
    {
        this.title = title;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.jiraUserId = jiraUserId;
        this.jiraUserKey = jiraUserKey;
    }

    public String getTitle()
    {
        return title;
    }

    public String getEmail()
    {
        return email;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getJiraUserId()
    {
        return jiraUserId;
    }

    public String getJiraUserKey()
    {
        return jiraUserKey;
    }

    /**
     * Presence maps to presence: an absent JiraUser gives an absent result rather than an object
     * full of nulls, so callers can turn it into a null field with orNull.
     */
    public static Optional<GsonJiraUser> create(Optional<JiraUser> jiraUser)
    {
        if (jiraUser.isPresent())
        {
            // The avatar URL is the only optional source value; its absence is stored as null,
            // while the other four values are copied as returned.
            return Optional.of(new GsonJiraUser(
                    jiraUser.get().getTitle(),
                    jiraUser.get().getEmail(),
                    jiraUser.get().getAvatarUrl().orNull(),
                    jiraUser.get().getJiraUserId(),
                    jiraUser.get().getJiraUserKey()));
        }
        else
        {
            return Optional.absent();
        }
    }
}
