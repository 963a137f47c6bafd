/*
 * JSON view of a stored person, built from a Person by create. GsonUnifiedPerson embeds it, and
 * PersonRestEndpoint.get returns it.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonPerson implements GsonEntity
{
    @Expose private Long personId;
    @Expose private String title;
    @Expose private String avatarUrl;
    @Expose private String jiraUserId;

    @Deprecated
    private GsonPerson()
    {
    }

    /**
     * Takes a primitive id, so a built instance always carries an id, boxed into the personId
     * field.
     */
    private GsonPerson(long id, String title, String avatarUrl, String jiraUserId)
    {
        this.personId = id;
        this.title = title;
        this.avatarUrl = avatarUrl;
        this.jiraUserId = jiraUserId;
    }

    public Long getId()
    {
        return personId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getJiraUserId()
    {
        return jiraUserId;
    }

    /**
     * An absent person yields absent. Title, avatar URL and user id are Optionals on Person and
     * become null when absent.
     */
    public static Optional<GsonPerson> create(Optional<Person> person)
    {
        return person.isPresent() ? Optional.of(new GsonPerson(person.get().getId(),
                person.get().getTitle().orNull(), person.get().getAvatarUrl().orNull(),
                person.get().getJiraUserId().orNull())) : Optional.<GsonPerson>absent();
    }
}
