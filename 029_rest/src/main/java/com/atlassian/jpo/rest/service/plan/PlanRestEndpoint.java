/*
 * Serves JSON requests under /plans: GET and DELETE a plan by numeric id, and POST to create one.
 * Each handler builds a service request from the path id or the request body, calls PlanService,
 * and passes the result to an EntityRestResponseCreator that builds the HTTP Response. Creation
 * answers with the new plan's id wrapped in GsonCreatePlanResponse.
 */
package com.atlassian.jpo.rest.service.plan;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.plan.PlanService;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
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

@Path ("/plans")
@Component ("com.atlassian.jpo.rest.service.plan.PlanRestEndpoint")
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public final class PlanRestEndpoint
{

    private final PlanService planService;
    private final EntityRestResponseCreator responseCreator;

    @Autowired
    public PlanRestEndpoint(final PlanService planService)
    {
        this(planService, new DefaultEntityRestResponseCreator());
    }

    // Lets code in this package supply its own DefaultEntityRestResponseCreator in place of the
    // default one.
    PlanRestEndpoint(final PlanService planService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.planService = planService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path ("/{id}")
    public Response get (@PathParam ("id") final Long id) throws Exception
    {
        // GsonPlan.create converts the fetched plan together with its issue sources. An absent
        // plan stays absent, and createEntityResponse decides the response for it.
        return responseCreator.createEntityResponse(GsonPlan.create(planService.getPlan(EntityRequest.create(id))));
    }

    @DELETE
    @Path ("/{id}")
    public Response delete (@PathParam ("id") final Long id) throws Exception
    {
        return responseCreator.createBooleanResponse(planService.deletePlan(EntityRequest.create(id)));
    }

    @POST
    public Response postPlan (final GsonCreatePlanRequest jpoRequest) throws Exception
    {
        // toJpoRequest checks the sources before createPlan is reached. The returned id is a
        // primitive long, so it is always present and Optional.of is used.
        long planId = planService.createPlan(jpoRequest.toJpoRequest());
        return responseCreator.createEntityResponse(Optional.of(new GsonCreatePlanResponse(planId)));
    }

}
