/*
 * Gson-bound body of a partial team update; the getters expose the raw fields, and toSystemRequest
 * combines them with the team id from the path into an UpdateTeamRequest.
 */
package com.atlassian.jpo.rest.service.team;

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
   * Held as GsonNullableField rather than a plain String, and converted with
   * GsonNullableField.toSystemField instead of Optional.fromNullable.
   */
  @Expose
  private GsonNullableField<String> avatarUrl;

  @Deprecated //for gson
  private GsonUpdateTeamRequest()
  {
  }

  public GsonUpdateTeamRequest(
          final String title,
          final Boolean shareable,
          final GsonNullableField<String> avatarUrl)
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

  /**
   * A null title or shareable becomes Optional.absent, so a body that sets only one of them
   * carries an absent value for the other.
   */
  public UpdateTeamRequest toSystemRequest(final long teamId)
  {
    return new UpdateTeamRequest(
            teamId,
            Optional.fromNullable(title),
            Optional.fromNullable(shareable),
            GsonNullableField.toSystemField(avatarUrl)
    );
  }
}
