/*
 * Carries the JSON body of a create-person call and turns it into the PersonDescription that
 * PersonService.createPerson receives.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonCreatePersonRequest implements GsonEntity
{
    @Expose
    private String jiraUserId;
    @Expose
    private String title;

    GsonCreatePersonRequest(String title, String jiraUserId)
    {
        this.title = title;
        this.jiraUserId = jiraUserId;
    }

    /**
     * No-argument constructor kept for Gson, which fills the exposed fields by reflection.
     */
    @Deprecated
    private GsonCreatePersonRequest()
    {
    }

    /**
     * Either field may be missing from the JSON, and each null becomes an absent Optional.
     * Building the description is the step that can throw DataValidationException.
     */
    PersonDescription toPersonDescription() throws DataValidationException
    {
        return new DefaultPersonDescription.Builder(Optional.fromNullable(jiraUserId), Optional.fromNullable(title))
                .build();
    }
}
