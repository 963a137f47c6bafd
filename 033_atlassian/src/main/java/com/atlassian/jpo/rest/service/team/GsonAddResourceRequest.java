/*
 * Gson-bound body of the add-resource call: it reads a person id and optional weekly hours from
 * JSON, and toResourceDescription turns them into a ResourceDescription for the resource service.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.resource.data.DefaultResourceDescription;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.resource.ResourceDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonAddResourceRequest implements GsonEntity
{
  @Expose
  private Long personId;
  @Expose
  private Double weeklyHours;

  @Deprecated //for Gson
  private GsonAddResourceRequest()
  {
  }

  GsonAddResourceRequest(
          final Long personId,
          final Double weeklyHours)
  {
    this.personId = personId;
    this.weeklyHours = weeklyHours;
  }

  /**
   * personId is passed through Validation.notNull before the builder gets it. A null weeklyHours
   * becomes Optional.absent rather than a value.
   */
  public ResourceDescription toResourceDescription() throws DataValidationException
  {
    return new DefaultResourceDescription.Builder(
            Validation.notNull(personId)
    ).setWeeklyHours(Optional.fromNullable(weeklyHours))
            .build();
  }
}
