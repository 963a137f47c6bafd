/*
 * JAX-RS resource under /teams for reading, searching, creating, updating and deleting teams
 * through TeamService, and for adding resources to a team through ResourceService. Each handler
 * converts its JSON body or path id into a core request, calls a service, and wraps the result as
 * a GsonTeam, a GsonResource or a small id response via the response creator. update instead
 * replies with an empty 200. Conversion and validation run before the service call, and exceptions
 * propagate.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.resource.ResourceService;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.rest.service.resource.GsonAddResourceResponse;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.jpo.team.TeamService;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * End point class which handles jpo teams REST requests
 */
@Path("/teams")
@Component("com.atlassian.jpo.rest.service.team.TeamRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class TeamRestEndpoint {
    private final TeamService teamService;
    private final ResourceService resourceService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * Constructs an instance of the {@code TeamRestEndpoint} using default response creator.
     *
     * @param teamService service providing access to team's data
     * @param resourceService service providing access to resource data
     */
    @SuppressWarnings("WeakerAccess")
    @Autowired
    public TeamRestEndpoint(TeamService teamService, ResourceService resourceService) {
        // The autowired constructor always uses DefaultEntityRestResponseCreator; tests can supply
        // another through the package-private constructor.
        this(teamService, resourceService, new DefaultEntityRestResponseCreator());
    }

    /**
     * Constructs an instance of the {@code TeamRestEndpoint} with specified response creator.
     *
     * @param teamService service providing access to team's data
     * @param resourceService service providing access to resource data
     * @param responseCreator response creator for endpoint methods
     */
    TeamRestEndpoint(TeamService teamService, ResourceService resourceService, DefaultEntityRestResponseCreator responseCreator) {
        this.teamService = teamService;
        this.resourceService = resourceService;
        this.responseCreator = responseCreator;
    }

    @POST
    @Path("/{id}/createPersonAndResource")
    public Response createPersonAndResource(@PathParam("id")long id, GsonCreatePersonAndResourceRequest request) throws Exception {
        // The created resource is wrapped with Optional.of, so the entity response always carries
        // a value, and the team id from the path goes into the system request.
        return responseCreator.createEntityResponse(Optional.of(
                GsonResource.create(resourceService.createPersonAndResource(request.toSystemRequest(id)))));
    }

    @GET
    @Path("/{id}")
    public Response get(@PathParam("id") Long id) throws Exception {
        // A team that is not found becomes absent through GsonTeam.create, and
        // createEntityResponse decides the HTTP result.
        return responseCreator.createEntityResponse(
                GsonTeam.create(teamService.getDeepTeam(EntityRequest.create(id))));
    }

    @POST
    @Path("/find")
    public Response find(GsonFindTeamsRequest request) throws Exception {
        // Results keep the iteration order of the map returned by findTeams.
        List<GsonTeam> teamList = Lists.newArrayList();

        // The teams come back keyed by id, and only the values are used below.
        ImmutableMap<Long, DeepTeam> allTeams = teamService.findTeams(request.toSystemRequest());

        for (DeepTeam team : allTeams.values()) {
            // Each team is wrapped in Optional.of before conversion, so create receives a present
            // value.
            Optional<GsonTeam> gsonTeam = GsonTeam.create(Optional.of(team));
            if(gsonTeam.isPresent()){
                teamList.add(gsonTeam.get());
            }
        }

        // The list of converted teams goes to createListResponse.
        return responseCreator.createListResponse(teamList);
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") final Long id) throws Exception {
        // The boolean returned by deleteTeam goes to createBooleanResponse.
        return responseCreator.createBooleanResponse(teamService.deleteTeam(EntityRequest.create(id)));
    }

    @POST
    public Response postTeam(final GsonCreateTeamRequest request) throws Exception {
        // createTeam returns the new team id, which is sent back inside a GsonCreateTeamResponse.
        return responseCreator.createEntityResponse(
                Optional.of(new GsonCreateTeamResponse(teamService.createTeam(request.toTeamDescription()))));
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") final Long id, final GsonUpdateTeamRequest request) throws Exception {
        // Replies with an empty 200 once updateTeam returns.
        teamService.updateTeam(request.toSystemRequest(id));
        return Response.ok().build();
    }

    @POST
    @Path("/{id}/addResource")
    public Response addResource(@PathParam("id") final long teamId, GsonAddResourceRequest request) throws Exception {
        // toResourceDescription validates personId before the service is called; the new resource
        // id returned by addResource is sent back in a GsonAddResourceResponse.
        final long resourceId = resourceService.addResource(request.toResourceDescription(), teamId);
        return responseCreator.createEntityResponse(Optional.of(new GsonAddResourceResponse(resourceId)));
    }
}
