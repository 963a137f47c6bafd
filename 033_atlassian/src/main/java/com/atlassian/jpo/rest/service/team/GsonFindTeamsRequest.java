/*
 * Gson-bound body of the team search; toSystemRequest converts the optional query text and the
 * result cap into a FindTeamsRequest.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.team.FindTeamsRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonFindTeamsRequest implements GsonEntity
{
  @Expose
  private String query;
  @Expose
  private Long maxResults;

  @Deprecated //for Gson
  private GsonFindTeamsRequest()
  {
  }

  public GsonFindTeamsRequest(final String query,
                              final Long maxResults) throws DataValidationException
  {
    this.query = query;
    this.maxResults = maxResults;
  }

  public FindTeamsRequest toSystemRequest() throws DataValidationException
  {
    // A null query becomes Optional.absent, while maxResults goes through Validation.notNull. The
    // endpoint later uses maxResults to cap how many teams it lists.
    return new FindTeamsRequest(Optional.fromNullable(query), Validation.notNull(maxResults));
  }
}
