/*
 * Request body for a partial team update. A null title or shareable becomes Optional.absent,
 * avatarUrl goes through GsonNullableField.toSystemField, and toSystemRequest binds everything to
 * the given team id.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.rest.common.GsonNullableField;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.team.UpdateTeamRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonUpdateTeamRequest implements JpoRestEntity {
    @Expose
    private String title;

    @Expose
    private Boolean shareable;
    @Expose
    private GsonNullableField<String> avatarUrl;

    /**
     * Gson fills the fields after this constructor runs.
     */
    @Deprecated
    private GsonUpdateTeamRequest() {
        /* used only by Gson */
    }

    public GsonUpdateTeamRequest(final String title, final Boolean shareable, final GsonNullableField<String> avatarUrl) {
        this.title = title;
        this.shareable = shareable;
        this.avatarUrl = avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getShareable() {
        return shareable;
    }

    public GsonNullableField<String> getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Nothing is validated here, so unlike the other request conversions this method declares no
     * DataValidationException; teamId comes from the URL path in TeamRestEndpoint.update.
     */
    public UpdateTeamRequest toSystemRequest(final long teamId) {
        return new UpdateTeamRequest(
            teamId,
            Optional.fromNullable(title),
            Optional.fromNullable(shareable),
            GsonNullableField.toSystemField(avatarUrl));
    }
}
