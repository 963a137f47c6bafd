/*
 * Maps POST, DELETE and GET on /plans/{id}/scheduling to starting, cancelling and reading the
 * scheduling of a plan. Each method wraps the plan id and the optional planVersion query parameter
 * in an EntityContext and passes it to a handler proxy. That proxy is built once in the
 * constructor by SecuredInvocationHandlerFactory around SchedulingServiceHandler.Impl, together
 * with the plan persistence. Every call therefore goes through the proxy rather than straight to
 * the implementation.
 */
package com.alnono.roadmap.common.rest.services.scheduling;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.scheduling.Scheduling;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * REST endpoint that hands scheduling requests of a plan to the SchedulingServiceHandler.
 */
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/plans/{id}/scheduling")
@Component
public class SchedulingService {

    private final SchedulingServiceHandler handler;

    @Autowired
    public SchedulingService(SecuredInvocationHandlerFactory handlerFactory, PortfolioPlanPersistence planPersistence,
            ActiveObjectsUtilities activeObjectsUtilities, FeatureExtension featureExtension, Scheduling scheduling) {
        // Impl gets the Active Objects utilities, feature extension and scheduling; the plan
        // persistence is handed only to the proxy factory, matching the plan id the contexts
        // carry.
        this.handler = handlerFactory.createProxy(SchedulingServiceHandler.class,
                new SchedulingServiceHandler.Impl(activeObjectsUtilities, featureExtension, scheduling),
                planPersistence);
    }

    @POST
    public Response triggerScheduling(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion)
            throws Exception {
        // JAX-RS passes null for planVersion when the query parameter is missing, and the context
        // is built with it as given.
        return handler.triggerScheduling(EntityContext.from(planId, planVersion));
    }

    @DELETE
    public Response cancelScheduling(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion)
            throws Exception {
        return handler.cancelScheduling(EntityContext.from(planId, planVersion));
    }

    @GET
    public Response getSolutionState(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion)
            throws Exception {
        // Reads the solution state through the same proxy and context as the changing calls.
        return handler.getSolutionState(EntityContext.from(planId, planVersion));
    }
}
