/*
 * Carries a partial team update from JSON and converts it into an UpdateTeamRequest in which each
 * field left out is marked absent.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.rest.common.GsonNullableField;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.team.UpdateTeamRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonUpdateTeamRequest implements GsonEntity
{
    @Expose
    private String title;
    @Expose
    private Boolean shareable;
    /**
     * Wrapped in GsonNullableField so toSystemField can turn it into the
     * Optional<NullableField<String>> form the update request takes.
     */
    @Expose
    private GsonNullableField<String> avatarUrl;

    @Deprecated
    private GsonUpdateTeamRequest()
    {
    }

    public GsonUpdateTeamRequest(String title, Boolean shareable, GsonNullableField<String> avatarUrl)
    {
        this.title = title;
        this.shareable = shareable;
        this.avatarUrl = avatarUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public Boolean getShareable()
    {
        return shareable;
    }

    public GsonNullableField<String> getAvatarUrl()
    {
        return avatarUrl;
    }

    public UpdateTeamRequest toSystemRequest(long teamId)
    {
        // A null title or shareable becomes Optional.absent(); the team id comes from the URL.
        return new UpdateTeamRequest(teamId, Optional.fromNullable(title),
                Optional.fromNullable(shareable), GsonNullableField.toSystemField(this.avatarUrl));
    }
}
