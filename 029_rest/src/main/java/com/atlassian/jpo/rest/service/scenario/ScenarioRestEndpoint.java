/*
 * Serves /scenarios, the REST entry point for a plan's scenario. Each method converts its path
 * value or JSON body into a service request, calls ScenarioService, and turns the result into a
 * response through the response creator. GET and DELETE share the /{id} path and differ only by
 * HTTP method. Issue calls go through request entities that build the system request. Update and
 * delete of issue scenarios return 204 No Content with no body.
 */
package com.atlassian.jpo.rest.service.scenario;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.rest.service.scenario.issue.GsonCreateIssueScenarioRestRequest;
import com.atlassian.jpo.rest.service.scenario.issue.GsonDeleteIssueScenariosRestRequest;
import com.atlassian.jpo.rest.service.scenario.issue.GsonUpdateIssueScenariosRestRequest;
import com.atlassian.jpo.scenario.CreateScenarioRequest;
import com.atlassian.jpo.scenario.ScenarioService;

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

@Path("/scenarios")
@Component("com.atlassian.jpo.rest.service.scenario.ScenarioRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class ScenarioRestEndpoint
{
    private final ScenarioService scenarioService;
    /**
     * This is typed by the interface, but both constructors take the default implementation.
     */
    private final EntityRestResponseCreator responseCreator;

    @Autowired
    public ScenarioRestEndpoint(final ScenarioService planService)
    {
        // The injected constructor always uses a fresh default response creator.
        this(planService, new DefaultEntityRestResponseCreator());
    }

    /**
     * Package-private, so code in this package can supply its own response creator.
     */
    ScenarioRestEndpoint(final ScenarioService scenarioService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.scenarioService = scenarioService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path("/{id}")
    public Response getScenario(@PathParam("id") final Long planId)
            throws Exception
    {
        return responseCreator.createEntityResponse(scenarioService.getScenarioForPlan(EntityRequest.create(planId)));
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") final Long planId)
            throws Exception
    {
        // The boolean result of the deletion is sent back through the creator's boolean format.
        return responseCreator.createBooleanResponse(scenarioService.deleteScenarioForPlan(EntityRequest.create(planId)));
    }

    @POST
    @Path("newScenario")
    public Response createScenario(final Long planId)
            throws Exception
    {
        return responseCreator.createResponse(scenarioService.createScenario(CreateScenarioRequest.create(planId)));
    }

    @POST
    @Path("addIssue")
    public Response addIssues(final GsonCreateIssueScenarioRestRequest restRequest)
            throws Exception
    {
        // The request entity builds the system request, and the new scenario item id is returned
        // as the response body.
        final long scenarioItemId = scenarioService.addIssueScenario(restRequest.toSystemRequest());
        return responseCreator.createResponse(scenarioItemId);
    }

    @POST
    @Path("updateIssues")
    public Response updateIssues(final GsonUpdateIssueScenariosRestRequest restRequest)
            throws Exception
    {
        scenarioService.updateIssueScenarios(restRequest.toSystemRequest());
        // Nothing comes back from the update, so the client gets an empty 204.
        return Response.noContent().build();
    }

    @POST
    @Path("deleteIssues")
    public Response deleteIssues(final GsonDeleteIssueScenariosRestRequest restRequest)
            throws Exception
    {
        scenarioService.deleteIssueScenarios(restRequest.toSystemRequest());
        // As with updates, success gives an empty 204.
        return Response.noContent().build();
    }
}
