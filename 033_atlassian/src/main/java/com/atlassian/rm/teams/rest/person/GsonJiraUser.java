/*
 * JSON view of the user account linked to a person. create copies it field by field from a
 * JiraUser, and GsonUnifiedPerson embeds it.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonJiraUser implements GsonEntity
{
    @Expose
    private String title;
    @Expose
    private String email;
    @Expose
    private String avatarUrl;
    @Expose
    private String jiraUserId;
    /**
     * Serialized as jiraUserKey but read back through getJiraUsername. The constructor fills it
     * from a parameter named jiraUsername, and the value stored is what JiraUser.getJiraUserKey
     * returns.
     */
    @Expose
    private String jiraUserKey;

    @Deprecated
    private GsonJiraUser()
    {
    }

    private GsonJiraUser(final String title, final String email, final String avatarUrl, final String jiraUserId,
                         final String jiraUsername)
    {
        this.title = title;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.jiraUserId = jiraUserId;
        this.jiraUserKey = jiraUsername;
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

    public String getJiraUsername()
    {
        return jiraUserKey;
    }

    /**
     * An absent user yields absent. Otherwise the avatar URL is the only Optional on JiraUser and
     * is unwrapped to null when missing, while title, email and both ids are copied as returned.
     */
    public static Optional<GsonJiraUser> create(Optional<JiraUser> jiraUser)
    {
        return jiraUser.isPresent() ? Optional.of(new GsonJiraUser(jiraUser.get().getTitle(),
                jiraUser.get().getEmail(), jiraUser.get().getAvatarUrl().orNull(),
                jiraUser.get().getJiraUserId(), jiraUser.get().getJiraUserKey())) :
                Optional.<GsonJiraUser>absent();
    }
}
