/*
 * Request body for creating a team, holding a title, an optional avatar URL and a required
 * shareable flag. toTeamDescription checks the flag and builds a TeamDescription from all three
 * values.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.team.data.DefaultTeamDescription;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonCreateTeamRequest implements JpoRestEntity {
    @Expose
    private String title;

    @Expose
    private String avatarUrl;

    @Expose
    private Boolean shareable;

    /**
     * @param title team title
     * @param avatarUrl avatarUrl or null
     * @param shareable flag indicating team's shareability between projects
     */
    GsonCreateTeamRequest(final String title, final String avatarUrl, final Boolean shareable) {
        this.title = title;
        this.avatarUrl = avatarUrl;
        this.shareable = shareable;
    }

    TeamDescription toTeamDescription() throws DataValidationException {
        TeamDescription result;
        // shareable is checked before the builder is created, so a missing flag fails with
        // DataValidationException before any builder call.
        Validation.notNull(shareable);
        // The result of setShareable is cast back to DefaultTeamDescription.Builder so that
        // setAvatarUrl and build can be chained on it.
        final DefaultTeamDescription.Builder teamBuilder =
                (DefaultTeamDescription.Builder) new DefaultTeamDescription.Builder(title).setShareable(shareable);
        // A null avatarUrl becomes Optional.absent; title was passed to the builder as it is, with
        // no null check here.
        result = teamBuilder.setAvatarUrl(Optional.fromNullable(avatarUrl)).build();
        return result;
    }
}
