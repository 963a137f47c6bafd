/*
 * Carries the id of a newly created team as the only exposed field of the JSON response.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

public class GsonCreateTeamResponse implements GsonEntity
{
  @Expose
  private long id;

  public GsonCreateTeamResponse(final long id)
  {
    this.id = id;
  }
}
