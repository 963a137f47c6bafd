/*
 * Exposes team operations as JSON REST calls under /teams, with each handler turning its input
 * into a service call and the result into a Response through one shared EntityRestResponseCreator.
 * Request bodies arrive as the *RestRequest classes, whose toJpoRequest builds the service-side
 * request. Results are converted into the Gson* classes before they are handed to the response
 * creator. Exceptions from conversion or from the services are declared and propagate out of each
 * handler.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.resource.data.Resource;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.jpo.rest.service.team.suggestion.GsonTeamSuggestionsForSource;
import com.atlassian.jpo.rest.service.team.suggestion.SuggestTeamsRestRequest;
import com.atlassian.jpo.team.TeamService;
import com.atlassian.jpo.team.data.DeepTeam;
import com.atlassian.jpo.team.suggestion.TeamSuggestionService;
import com.atlassian.jpo.team.suggestion.TeamSuggestionsForSource;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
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

@Path("/teams")
@Component(value = "com.atlassian.jpo.rest.service.team.TeamRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class TeamRestEndpoint
{
    private final TeamService teamService;
    private final TeamSuggestionService teamSuggestionService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * Spring uses this constructor, which supplies a fresh DefaultEntityRestResponseCreator; the
     * package-private constructor lets a caller pass its own creator.
     */
    @Autowired
    public TeamRestEndpoint(final TeamService teamService,
                            final TeamSuggestionService teamSuggestionService)
    {
        this(teamService, teamSuggestionService, new DefaultEntityRestResponseCreator());
    }

    TeamRestEndpoint(final TeamService teamService,
                     final TeamSuggestionService teamSuggestionService,
                     final DefaultEntityRestResponseCreator responseCreator)
    {
        this.teamService = teamService;
        this.teamSuggestionService = teamSuggestionService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path("/{id}")
    public Response get(@PathParam("id") final Long id) throws Exception
    {
        // A missing team arrives as an absent Optional, and GsonTeam.create keeps it absent, so
        // createEntityResponse decides the response for an unknown id.
        return responseCreator.createEntityResponse(GsonTeam.create(teamService.getDeepTeam(EntityRequest.create(id))));
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") final Long id) throws Exception
    {
        return responseCreator.createBooleanResponse(teamService.deleteTeam(EntityRequest.create(id)));
    }

    @POST
    public Response postTeam(final CreateTeamRestRequest jTeam) throws Exception
    {
        // toJpoRequest runs first, so a DataValidationException from CreateTeamRequest.create
        // stops the call before teamService is reached.
        return responseCreator.createResponse(teamService.createTeam(jTeam.toJpoRequest()));
    }

    @GET
    @Path("/all")
    public Response getAllShareableTeams() throws Exception
    {
        List<GsonTeam> teamList = Lists.newArrayList();
        // Each team is wrapped with Optional.of and converted with GsonTeam.create, and the list
        // keeps the order of the map's values.
        ImmutableMap<Long, DeepTeam> allTeams = teamService.getAllShareableTeams();
        for (DeepTeam team : allTeams.values())
        {
            Optional<GsonTeam> gsonTeam = GsonTeam.create(Optional.of(team));
            if (gsonTeam.isPresent())
            {
                teamList.add(gsonTeam.get());
            }
        }
        return responseCreator.createListResponse(teamList);
    }

    @POST
    @Path("/addMember")
    public Response addTeamMember(final AddMemberRestRequest jReq) throws Exception
    {
        // The long returned by addTeamMember, held as resourceId, is the only value given to
        // createResponse.
        final long resourceId = teamService.addTeamMember(jReq.toJpoRequest());
        return responseCreator.createResponse(resourceId);
    }

    @POST
    @Path("/createMember")
    public Response createTeamMember(final CreateMemberRestRequest jReq) throws Exception
    {
        // The created Resource is converted and wrapped as present, so createEntityResponse gets a
        // value whenever the service returns without throwing.
        final Resource resource = teamService.createPersonAsTeamMember(jReq.toJpoRequest());
        return responseCreator.createEntityResponse(Optional.of(GsonResource.create(resource)));
    }

    @POST
    @Path("/suggest")
    public Response getTeamSuggestions(final SuggestTeamsRestRequest request) throws Exception
    {
        // Each source's suggestions become one GsonTeamSuggestionsForSource, in the service's
        // order. The list is then wrapped in GsonArrayList before createListResponse, whereas
        // getAllShareableTeams passes a plain list.
        List<GsonTeamSuggestionsForSource> gsonTeamSuggestions = Lists.newArrayList();
        ImmutableList<TeamSuggestionsForSource> teamSuggestions =
                teamSuggestionService.suggestTeams(request.toJpoRequest());

        for(TeamSuggestionsForSource suggestionsForSource : teamSuggestions)
        {
            gsonTeamSuggestions.add(new GsonTeamSuggestionsForSource(suggestionsForSource));
        }

        GsonArrayList<GsonTeamSuggestionsForSource> retVal =
                new GsonArrayList<GsonTeamSuggestionsForSource>(gsonTeamSuggestions);

        return responseCreator.createListResponse(retVal);
    }
}
