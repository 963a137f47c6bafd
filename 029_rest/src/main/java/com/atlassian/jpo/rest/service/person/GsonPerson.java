/*
 * Exposes a person's id and title as a JSON response entity, built from an optional domain Person
 * so that an absent person becomes an absent entity.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.person.data.Person;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonPerson implements JpoRestEntity
{
    @Expose
    final long id;
    @Expose
    final String title;

    private GsonPerson(final long id, final String title)
    {
        this.id = id;
        this.title = title;
    }

    /**
     * Only id and title are copied from the Person. A missing input gives Optional.absent(), which
     * callers pass on to the response creator unchanged.
     */
    public static Optional<GsonPerson> create(final Optional<Person> person)
    {
        if (person.isPresent())
        {
            return Optional.of(new GsonPerson(person.get().getId(), person.get().getTitle()));
        }
        else
        {
            return Optional.absent();
        }
    }
}
