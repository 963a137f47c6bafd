/*
 * Pairs the person record and the linked user account into one JSON object for search results.
 * GsonFindPersonsResponse maps each UnifiedPerson through TRANSFORMER, which delegates to the
 * create methods here. Each half is converted by its own class and is left null when the source
 * lacks it.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.person.UnifiedPerson;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonUnifiedPerson implements GsonEntity
{
    /**
     * Wraps the input with Optional.of, which throws NullPointerException on null. A null element
     * in a search result therefore fails the conversion instead of producing an empty entry, and
     * the following get always finds a value.
     */
    public static final Function<UnifiedPerson, GsonUnifiedPerson> TRANSFORMER =
            new Function<UnifiedPerson, GsonUnifiedPerson>()
            {
                @Override
                public GsonUnifiedPerson apply(final UnifiedPerson unifiedPerson)
                {
                    return GsonUnifiedPerson.create(Optional.of(unifiedPerson)).get();
                }
            };

    @Expose
    private GsonPerson person;
    @Expose
    private GsonJiraUser jiraUser;

    @Deprecated
    private GsonUnifiedPerson()
    {
    }

    public GsonUnifiedPerson(GsonPerson person, GsonJiraUser jiraUser)
    {
        this.person = person;
        this.jiraUser = jiraUser;
    }

    public GsonPerson getPerson()
    {
        return person;
    }

    public GsonJiraUser getJiraUser()
    {
        return jiraUser;
    }

    public static GsonUnifiedPerson create(UnifiedPerson unifiedPerson)
    {
        return new GsonUnifiedPerson(
                GsonPerson.create(unifiedPerson.getPerson()).orNull(),
                GsonJiraUser.create(unifiedPerson.getJiraUser()).orNull());
    }

    public static Optional<GsonUnifiedPerson> create(Optional<UnifiedPerson> unifiedPerson)
    {
        return unifiedPerson.isPresent() ?
                Optional.of(create(unifiedPerson.get())) :
                Optional.<GsonUnifiedPerson>absent();
    }
}
