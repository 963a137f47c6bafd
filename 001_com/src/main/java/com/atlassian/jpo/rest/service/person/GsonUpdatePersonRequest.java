/*
 * Request body for updating a person, turned by toSystemRequest into an UpdatePersonRequest for an
 * id supplied by the caller rather than by the body.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.UpdatePersonRequest;
import com.atlassian.jpo.rest.common.GsonNullableField;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for Person update request, converted into {@link UpdatePersonRequest}
 */
public class GsonUpdatePersonRequest implements JpoRestEntity {
    @Expose
    private String title;
    /**
     * Unlike title, avatarUrl is converted through GsonNullableField.toSystemField rather than
     * Optional.fromNullable.
     */
    @Expose
    private GsonNullableField<String> avatarUrl;

    @Deprecated
    @SuppressWarnings("unused") // used by Gson only
    private GsonUpdatePersonRequest() {
        /* used only by Gson */
    }

    public GsonUpdatePersonRequest(final String title, final GsonNullableField<String> avatarUrl) {
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    /**
     * A null title becomes Optional.absent; the id argument names the person to update and comes
     * from the endpoint path.
     */
    public UpdatePersonRequest toSystemRequest(long id) throws DataValidationException {
        return new UpdatePersonRequest(id, Optional.fromNullable(title), GsonNullableField.toSystemField(avatarUrl));
    }
}
