/*
 * Carries the JSON body of a create-person request and turns it into a PersonDescription for the
 * person service. Gson fills the two exposed fields through the private no-argument constructor,
 * and PersonRestEndpoint.postPerson then calls toPersonDescription.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * JSON Entity for a Create Person request
 */
public class GsonCreatePersonRequest implements GsonEntity
{
    @Expose
    private String title;
    @Expose
    private String jiraUserId;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonCreatePersonRequest()
    {
    }

    GsonCreatePersonRequest(String title, String jiraUserId)
    {
        this.title = title;
        this.jiraUserId = jiraUserId;
    }

    PersonDescription toPersonDescription() throws DataValidationException
    {
        // Either field may be missing from the JSON; a null becomes an absent Optional, and the
        // builder receives the Jira user ID first and the title second.
        return (new DefaultPersonDescription.Builder(
                Optional.fromNullable(jiraUserId), Optional.fromNullable(title)))
                .build();
    }
}
