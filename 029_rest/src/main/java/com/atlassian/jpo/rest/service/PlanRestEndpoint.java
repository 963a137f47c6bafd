/*
 * Serves the /plans resource, reading and writing JSON: GET and DELETE by id, and POST to create.
 * Each handler wraps its id or body into a service request, calls PlanService, and passes the
 * outcome to the response creator, which picks the status and body. In every handler, a
 * DataValidationException or PersistenceException is logged at ERROR level, and the default
 * creator turns it into a 400 or 500 response.
 */
package com.atlassian.jpo.rest.service;

import com.atlassian.jpo.crud.EntityRequest;
import com.atlassian.jpo.crud.PersistenceException;
import com.atlassian.jpo.crud.PlanService;
import com.atlassian.jpo.data.DataValidationException;
import com.atlassian.jpo.data.Plan;
import com.atlassian.pocketknife.api.logging.Log;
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

@Path("/plans")
@Component
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class PlanRestEndpoint
{
    private static final Log LOGGER = Log.with(PlanRestEndpoint.class);

    private final PlanService planService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * Spring supplies only the service, and this constructor builds the default response creator,
     * so the status mapping is always the one in DefaultEntityRestResponseCreator.
     */
    @Autowired
    public PlanRestEndpoint(PlanService planService)
    {
        this(planService,  new DefaultEntityRestResponseCreator());
    }

    /**
     * This constructor is package-private and takes the concrete DefaultEntityRestResponseCreator
     * type, so the creator passed in is that class or a subclass of it.
     */
    PlanRestEndpoint(PlanService planService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.planService = planService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path("/{id}")
    public Response get(@PathParam("id") Long id)
    {
        try
        {
            // A DataValidationException from either call yields 400; a plan that is not found
            // comes back absent and yields 404.
            final Optional<Plan> plan = planService.getPlan(EntityRequest.create(id));
            return responseCreator.createEntityResponse(GsonPlan.create(plan));
        }
        catch (DataValidationException exception)
        {
            // The exception is logged before the response is built, so the server log keeps the
            // full exception while the client gets only its message.
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createValidationExceptionResponse(exception);
        }
        catch (PersistenceException exception)
        {
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createPersistenceExceptionResponse(exception);
        }
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") Long id)
    {
        try
        {
            // The boolean goes back unchanged with 200, so when isDeleted is false the client
            // reads false in the body rather than getting an error status.
            final boolean isDeleted = planService.deletePlan(EntityRequest.create(id));
            return responseCreator.createBooleanResponse(isDeleted);
        }
        catch (DataValidationException exception)
        {
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createValidationExceptionResponse(exception);
        }
        catch (PersistenceException exception)
        {
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createPersistenceExceptionResponse(exception);
        }
    }

    @POST
    public Response postPlan(CreatePlanRestRequest request)
    {
        try
        {
            // toJpoRequest can reject the title or JQL before the service is called. On success,
            // the response body is just the new plan's id.
            long planId = planService.createPlan(request.toJpoRequest());
            return responseCreator.createResponse(planId);
        }
        catch (DataValidationException exception)
        {
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createValidationExceptionResponse(exception);
        }
        catch (PersistenceException exception)
        {
            LOGGER.exception(exception, Log.LogLevel.ERROR);
            return responseCreator.createPersistenceExceptionResponse(exception);
        }
    }
}
