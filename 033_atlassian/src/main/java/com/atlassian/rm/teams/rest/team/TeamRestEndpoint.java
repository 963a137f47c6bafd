/*
 * Serves the /teams REST API: fetching, creating, updating, sharing and deleting teams, searching
 * them, and adding resources or new people to a team. Each method converts its JSON body into a
 * service request, calls EnrichedTeamService or ResourceService, and wraps the result in a Gson
 * reply object. Permissions are set per method: most use TeamManagementPermissions, while find and
 * setShared use LabsPermissions.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.team.EnrichedTeamService;
import com.atlassian.rm.common.rest.entities.GsonSuccess;
import com.atlassian.rm.common.rest.tools.Responses;
import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.resource.ResourceService;
import com.atlassian.jpo.team.UpdateTeamRequest;
import com.atlassian.rm.teams.rest.permissions.LabsPermissions;
import com.atlassian.rm.teams.rest.permissions.TeamManagementPermissions;
import com.atlassian.rm.teams.rest.resource.GsonAddResourceResponse;
import com.google.common.base.Optional;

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

@Component("com.atlassian.rm.teams.rest.team.TeamRestEndpoint")
@Path("/teams")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class TeamRestEndpoint
{
    private final EnrichedTeamService teamService;
    private final ResourceService resourceService;

    @Autowired
    public TeamRestEndpoint(EnrichedTeamService teamService, ResourceService resourceService)
    {
        this.teamService = teamService;
        this.resourceService = resourceService;
    }

    @POST
    @Path("/{id}/createPersonAndResource")
    @TeamManagementPermissions
    public Response createPersonAndResource(@PathParam("id") long id, GsonCreatePersonAndResourceRequest request)
            throws Exception
    {
        // The person and resource are created in one service call. The reply carries both new ids,
        // and building it fails if either id is null.
        return Responses.ok(GsonCreatePersonAndResourceResponse.create(resourceService
                .createPersonAndResource(request.toSystemRequest(id))));
    }

    @GET
    @Path("/{id}")
    @TeamManagementPermissions
    public Response get(@PathParam("id") Long id) throws Exception
    {
        // The boxed id is checked for null before the lookup. An absent team stays absent through
        // GsonTeam.create and is handed to Responses.okOrNotFound.
        final Optional<GsonTeam> gsonTeamOptional = GsonTeam.create(teamService.getTeam(Validation.notNull(id)));
        return Responses.okOrNotFound(gsonTeamOptional);
    }

    @DELETE
    @Path("/{id}/delete")
    @TeamManagementPermissions
    public Response delete(@PathParam("id") Long id) throws Exception
    {
        // Whatever deleteTeam returns is wrapped in GsonSuccess as the reply body.
        return Responses.ok(GsonSuccess.create(teamService.deleteTeam(Validation.notNull(id))));
    }

    @POST
    @Path("/create")
    @TeamManagementPermissions
    public Response postTeam(GsonCreateTeamRequest request) throws Exception
    {
        // The id returned by createTeam becomes the reply; toTeamDescription fails first if
        // shareable is missing.
        return Responses.ok(new GsonCreateTeamResponse(teamService.createTeam(request.toTeamDescription())));
    }

    @POST
    @Path("/{id}/update")
    @TeamManagementPermissions
    public Response update(@PathParam("id") Long id, GsonUpdateTeamRequest request) throws Exception
    {
        // Fields left out of the body stay absent, so only the supplied ones are sent for change.
        teamService.updateTeam(request.toSystemRequest(id));
        return Responses.noContent();
    }

    @POST
    @Path("/{id}/addResource")
    @TeamManagementPermissions
    public Response addResource(@PathParam("id") long teamId, GsonAddResourceRequest request) throws Exception
    {
        // personId is validated while the description is built, and the id returned by addResource
        // is sent back as resourceId.
        return Responses.ok(new GsonAddResourceResponse(resourceService.addResource(request.toResourceDescription(), teamId)));
    }

    @POST
    @Path("/find")
    @LabsPermissions
    public Response find(GsonFindTeamsRequest request) throws Exception
    {
        // Search results come back with the teams, their people and the more-results flag.
        return Responses.ok(GsonFindTeamsResponse.create(teamService.findTeams(request.toSystemRequest())));
    }

    @POST
    @Path("/{id}/setShared")
    @LabsPermissions
    public Response setShared(@PathParam("id") Long id) throws Exception
    {
        // No body is read. The request sets only shareable to true and leaves title and avatar URL
        // absent.
        UpdateTeamRequest setSharedRequest = new UpdateTeamRequest(id, Optional.<String>absent(), Optional.of(true), Optional.<NullableField<String>>absent());
        teamService.updateTeam(setSharedRequest);
        return Responses.noContent();
    }
}
