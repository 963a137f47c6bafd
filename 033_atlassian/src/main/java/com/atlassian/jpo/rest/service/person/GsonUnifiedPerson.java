/*
 * Pairs a person's JSON view with the JSON view of its linked Jira user, for the list responses of
 * PersonRestEndpoint. TRANSFORMER converts each UnifiedPerson by calling GsonPerson.create and
 * GsonJiraUser.create on its two optional parts.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.person.UnifiedPerson;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

/**
 * {@link com.atlassian.jpo.person.UnifiedPerson} JSON entity
 */
public class GsonUnifiedPerson implements GsonEntity
{
    public final static Function<UnifiedPerson, GsonUnifiedPerson> TRANSFORMER = new Function<UnifiedPerson, GsonUnifiedPerson>()
    {
        @Override
        public GsonUnifiedPerson apply(UnifiedPerson person)
        {
            // Either side may be absent; orNull leaves the matching field null, so a result can
            // hold only a person, only a Jira user, or both.
            return new GsonUnifiedPerson(
                    GsonPerson.create(person.getPerson()).orNull(),
                    GsonJiraUser.create(person.getJiraUser()).orNull());
        }
    };

    @Expose
    private GsonPerson person;
    @Expose
    private GsonJiraUser jiraUser;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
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
}
