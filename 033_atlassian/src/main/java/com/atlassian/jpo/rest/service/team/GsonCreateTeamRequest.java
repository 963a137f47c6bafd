/*
 * Gson-bound body of the create-team call; toTeamDescription turns the title, avatar URL and
 * shareable flag into a TeamDescription that the endpoint hands to the team service.
 */
package com.atlassian.jpo.rest.service.team;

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
  /**
   * Boxed, so a missing JSON property leaves it null rather than false, and the check in
   * toTeamDescription can see it.
   */
  @Expose
  private Boolean shareable;

  @Deprecated //for Gson
  private GsonCreateTeamRequest()
  {
  }

  GsonCreateTeamRequest(
          final String title,
          final String avatarUrl,
          final Boolean shareable)
  {
    this.title = title;
    this.avatarUrl = avatarUrl;
    this.shareable = shareable;
  }

  TeamDescription toTeamDescription() throws DataValidationException
  {
    // Only shareable goes through Validation.notNull; title reaches the builder as given, and a
    // null avatarUrl becomes Optional.absent.
    Validation.notNull(shareable);
    return new DefaultTeamDescription.Builder(title)
            .setShareable(shareable)
            .setAvatarUrl(Optional.fromNullable(avatarUrl))
            .build();
  }
}
