/*
 * Read-only JSON view of a Person, holding its id, title and avatar URL. create copies these from
 * the core person and turns an absent title or avatar into a null field.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for {@link Person}
 */
public class GsonPerson implements JpoRestEntity {
    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private String avatarUrl;

    @Deprecated
    private GsonPerson() {
        /* used only by Gson */
    }

    private GsonPerson(final long id, final String title, final String avatarUrl) {
        this.id = id;
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    /**
     * This unboxes the Long id, so the field must have been set, as create always does.
     */
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Absent input gives absent output, so a lookup result can be passed straight through.
     */
    public static Optional<GsonPerson> create(Optional<Person> person) {
        if (person.isPresent()) {
            return Optional.of(new GsonPerson(
                person.get().getId(),
                person.get().getTitle().orNull(),
                person.get().getAvatarUrl().orNull()));
        }

        return Optional.absent();
    }
}
