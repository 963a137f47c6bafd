/*
 * Holds the JSON body of a person update and converts it into an UpdatePersonRequest.
 * PersonRestEndpoint.update calls toSystemRequest with the ID taken from the request path, so the
 * body itself carries no ID.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.common.GsonNullableField;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.UpdatePersonRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Represents the JSON request for Person updates.
 */
public class GsonUpdatePersonRequest implements GsonEntity
{
    @Expose
    private String title;
    /**
     * Unlike title, this is wrapped in GsonNullableField rather than kept as a plain String, and
     * it is converted with GsonNullableField.toSystemField.
     */
    @Expose
    private GsonNullableField<String> avatarUrl;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonUpdatePersonRequest()
    {
    }

    public GsonUpdatePersonRequest(String title, GsonNullableField<String> avatarUrl)
    {
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    public UpdatePersonRequest toSystemRequest(long personId) throws DataValidationException
    {
        // A null title becomes an absent Optional.
        return new UpdatePersonRequest(
                personId,
                Optional.fromNullable(title),
                GsonNullableField.toSystemField(avatarUrl));
    }
}
