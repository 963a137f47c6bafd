/*
 * Read-only JSON view of a person with its ID, title and avatar URL. The static create method
 * builds one from a Person, and both GsonUnifiedPerson's transformer and PersonRestEndpoint.get
 * call it.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * {@link com.atlassian.rm.teams.api.person.Person} JSON entity
 */
public class GsonPerson implements GsonEntity
{
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String avatarUrl;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonPerson()
    {
    }

    /**
     * Takes a primitive id, which autoboxes into the Long field.
     */
    private GsonPerson(long id, String title, String avatarUrl)
    {
        this.id = id;
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    public Long getId()
    {
        return this.id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public static Optional<GsonPerson> create(Optional<Person> person)
    {
        if (person.isPresent())
        {
            // Title and avatar URL are optional on the source Person and are stored as null when
            // absent; an absent Person yields an absent result.
            return Optional.of(new GsonPerson(person.get().getId(),
                    person.get().getTitle().orNull(),
                    person.get().getAvatarUrl().orNull()));
        }
        else
        {
            return Optional.absent();
        }
    }
}
