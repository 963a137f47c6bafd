/*
 * Exposes team operations as JSON REST calls under /teams. Each handler converts its Gson request
 * body, together with an id from the path where there is one, into a system request and calls
 * TeamService or ResourceService. It then wraps the result for the response: entity, list and
 * boolean results go through the shared EntityRestResponseCreator, while update answers with an
 * empty response. The request types' conversion methods may throw DataValidationException, which
 * the handlers let propagate through their throws Exception clauses.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.resource.ResourceService;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.atlassian.jpo.rest.service.resource.GsonAddResourceResponse;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.jpo.team.FindTeamsRequest;
import com.atlassian.jpo.team.TeamService;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

@Path ("/teams")
@Component ("com.atlassian.jpo.rest.service.team.TeamRestEndpoint")
@Consumes (APPLICATION_JSON)
@Produces (APPLICATION_JSON)
public final class TeamRestEndpoint
{
  private final TeamService teamService;
  private final ResourceService resourceService;
  // Shared by all handlers; every response except the one from update is built through it.
  private final EntityRestResponseCreator responseCreator;


  @Autowired
  public TeamRestEndpoint(final TeamService teamService, final ResourceService resourceService)
  {
    // The Spring-wired constructor always uses a new DefaultEntityRestResponseCreator.
    this(teamService, resourceService, new DefaultEntityRestResponseCreator());
  }

  // Package-private, so code in this package can pass in its own DefaultEntityRestResponseCreator.
  TeamRestEndpoint(final TeamService teamService,
                          final ResourceService resourceService,
                          final DefaultEntityRestResponseCreator responseCreator)
  {
    this.teamService = teamService;
    this.resourceService = resourceService;
    this.responseCreator = responseCreator;
  }

  @POST
  @Path ("/{id}/createPersonAndResource")
  public Response createPersonAndResource(
          @PathParam ("id") final long id,
          final GsonCreatePersonAndResourceRequest request)
          throws Exception
  {
    // The team id comes from the path, not the body. The created resource is wrapped with
    // Optional.of, so the entity is always present.
    return responseCreator.createEntityResponse(Optional.<Object>of(
            GsonResource.create(
                    resourceService.createPersonAndResource(request.toSystemRequest(id))
            )
    ));
  }


  @GET
  @Path ("/{id}")
  public Response get(@PathParam ("id") final Long id)
          throws Exception
  {
    // Whatever getDeepTeam returns, present or absent, passes through GsonTeamResponse.create
    // straight to the response creator.
    return responseCreator.createEntityResponse(
            GsonTeamResponse.create(
                    teamService.getDeepTeam(EntityRequest.create(id))
            )
    );
  }

  @POST
  @Path ("/find")
  public Response find(final GsonFindTeamsRequest request)
          throws Exception
  {
    final GsonArrayList<GsonTeamResponse> teamList = GsonLists.newArrayList();
    final FindTeamsRequest systemRequest = request.toSystemRequest();
    // ImmutableMap keeps insertion order, so the listed teams follow the order findTeams put them
    // in. The cap is clamped before the cast: a maxResults of 5,000,000,000 becomes
    // Integer.MAX_VALUE instead of the 705,032,704 a bare int cast would give.
    final ImmutableMap<Long, DeepTeam> allTeams = teamService.findTeams(systemRequest);
    // At most maxResults teams are listed.
    for (final DeepTeam team : Iterables.limit(allTeams.values(), (int) Math.min(systemRequest.getMaxResults(), Integer.MAX_VALUE)))
    {
      // Because the team is wrapped with Optional.of, create always returns a present value here
      // and every team taken is listed.
      final Optional<GsonTeamResponse> gsonTeam = GsonTeamResponse.create(Optional.of(team));
      if (gsonTeam.isPresent())
      {
        teamList.add(gsonTeam.get());
      }

    }
    // An empty search result yields an empty list rather than an absent entity.
    return responseCreator.createListResponse(teamList);
  }

  @DELETE
  @Path ("/{id}")
  public Response delete(@PathParam ("id") final Long id)
          throws Exception
  {
    // The boolean returned by deleteTeam becomes the response body.
    return responseCreator
            .createBooleanResponse(teamService.deleteTeam(EntityRequest.create(id)));
  }

  @POST
  public Response postTeam(final GsonCreateTeamRequest request)
          throws Exception
  {
    // toTeamDescription runs before createTeam, so any DataValidationException it throws stops the
    // call before a team is created. The new id is returned inside GsonCreateTeamResponse.
    return responseCreator.createEntityResponse(Optional.<Object>of(
            new GsonCreateTeamResponse(teamService.createTeam(request.toTeamDescription()))
    ));
  }

  @POST
  @Path ("/{id}/update")
  public Response update(@PathParam ("id") final Long id,
                         final GsonUpdateTeamRequest request)
          throws Exception
  {
    // The update result is not read; the handler answers 204 No Content once updateTeam returns
    // without throwing.
    teamService.updateTeam(request.toSystemRequest(id));
    return Response.noContent().build();
  }


  @POST
  @Path ("/{id}/addResource")
  public Response addResource(
          @PathParam ("id") final long teamId,
          final GsonAddResourceRequest request)
          throws Exception
  {
    // The team id comes from the path, and the request is converted before addResource is called.
    // Only the new resource's id is sent back, wrapped in GsonAddResourceResponse.
    final long resourceId = resourceService.addResource(request.toResourceDescription(), teamId);
    return responseCreator
            .createEntityResponse(Optional.<Object>of(new GsonAddResourceResponse(
                    resourceId)));
  }
}
