/*
 * Maps the JSON body for a new team onto a TeamDescription: shareable is required, title is passed
 * as given and avatarUrl is optional.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonCreateTeamRequest implements GsonEntity
{
    @Expose
    private String title;
    @Expose
    private String avatarUrl;
    @Expose
    private Boolean shareable;

    @Deprecated
    private GsonCreateTeamRequest()
    {
    }

    GsonCreateTeamRequest(String title, String avatarUrl, Boolean shareable)
    {
        this.title = title;
        this.avatarUrl = avatarUrl;
        this.shareable = shareable;
    }

    TeamDescription toTeamDescription() throws DataValidationException
    {
        // Only the check matters here. The returned value is discarded and this.shareable is read
        // again below, so a null flag is rejected before setShareable receives it.
        Validation.notNull(this.shareable);
        return new DefaultTeamDescription.Builder(title)
                .setShareable(this.shareable)
                .setAvatarUrl(Optional.fromNullable(avatarUrl))
                .build();
    }
}
