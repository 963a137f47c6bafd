/*
 * Holds the JSON body of a person update and converts it, together with the id from the URL path,
 * into the UpdatePersonRequest that PersonService.updatePerson applies.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.common.GsonNullableField;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonUpdatePersonRequest implements GsonEntity
{
    @Expose private String title;
    @Expose private GsonNullableField<String> avatarUrl;

    @Deprecated
    private GsonUpdatePersonRequest()
    {
    }

    public GsonUpdatePersonRequest(final String title, final GsonNullableField<String> avatarUrl)
    {
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The id comes from the caller rather than the body. A missing title becomes absent, and the
     * avatar field is converted by GsonNullableField.toSystemField.
     */
    public UpdatePersonRequest toSystemRequest(long id) throws DataValidationException
    {
        return new UpdatePersonRequest(id, Optional.fromNullable(title),
                GsonNullableField.toSystemField(avatarUrl));
    }
}
