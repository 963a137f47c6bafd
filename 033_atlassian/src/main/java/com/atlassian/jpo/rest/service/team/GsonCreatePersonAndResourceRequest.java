/*
 * Gson-bound body for creating a person and a resource in one call; toSystemRequest joins the JSON
 * fields with the team id taken from the request path into a CreatePersonAndResourceRequest.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.resource.CreatePersonAndResourceRequest;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonCreatePersonAndResourceRequest implements GsonEntity
{
  @Expose
  private String title;

  @Expose
  private String jiraUserId;

  @Expose
  private Double weeklyHours;

  @Deprecated //for gson
  private GsonCreatePersonAndResourceRequest()
  {
  }

  GsonCreatePersonAndResourceRequest(
          final String title,
          final String jiraUserId,
          final Double weeklyHours)
  {
    this.title = title;
    this.jiraUserId = jiraUserId;
    this.weeklyHours = weeklyHours;
  }

  /**
   * No field is checked here: a null jiraUserId, title or weeklyHours each becomes
   * Optional.absent. An empty JSON object therefore still yields a request whose person
   * description has neither user id nor title.
   */
  public CreatePersonAndResourceRequest toSystemRequest(final long teamId) throws DataValidationException
  {
    final PersonDescription personDescription = new DefaultPersonDescription.Builder(
            Optional.fromNullable(jiraUserId),
            Optional.fromNullable(title)
    ).build();

    return new CreatePersonAndResourceRequest(teamId, personDescription, Optional.fromNullable(weeklyHours));
  }
}
