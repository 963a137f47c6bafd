/*
 * Exposes a team's velocity at /teams/{id}/velocity: a PUT stores velocity settings and a GET on
 * /forecast returns a forecast. Each request becomes an EntityContext built from the team id, plus
 * the plan version for the PUT. That context is passed to a TeamVelocityServiceHandler proxy built
 * once in the constructor, so this class holds no logic of its own. The proxy wraps a
 * TeamVelocityServiceHandler.Impl that works on the team persistence and the scheduling plan
 * factory.
 */
package com.alnono.roadmap.common.rest.services.teams.velocity;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.rest.entities.people.RestVelocitySettings;
import com.alnono.roadmap.common.scheduling.entities.SchedulingPlanFactory;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * REST endpoint that hands a team's velocity settings and forecast to the
 * TeamVelocityServiceHandler.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/teams/{id}/velocity")
@Component
public class TeamVelocityService {

    private final TeamVelocityServiceHandler handler;

    @Autowired
    public TeamVelocityService(SecuredInvocationHandlerFactory handlerFactory, PortfolioTeamPersistence teamPersistence,
            SchedulingPlanFactory schedulingPlanFactory) {
        // Requests always reach the Impl through this proxy, never directly, so whatever the
        // factory wraps around the handler applies to both endpoints; the team persistence is
        // handed to the factory as well as to the Impl.
        this.handler = handlerFactory.createProxy(TeamVelocityServiceHandler.class,
                new TeamVelocityServiceHandler.Impl(teamPersistence, schedulingPlanFactory), teamPersistence);
    }

    @PUT
    public Response setVelocitySettings(@PathParam("id") String teamId, @QueryParam("planVersion") Long planVersion,
            RestVelocitySettings velocitySettings) throws Exception {
        // planVersion is a Long query parameter, so it arrives as null when the client leaves it
        // out and is passed on to EntityContext.from as is.
        return handler.setVelocitySettings(EntityContext.from(teamId, planVersion), velocitySettings);
    }

    @GET
    @Path("/forecast")
    public Response getVelocityForecast(@PathParam("id") String teamId, @QueryParam("length") int length,
            @QueryParam("velocity") Double velocity, @QueryParam("increment") Double increment,
            @QueryParam("adjustToAbsences") @DefaultValue("false") boolean adjustToAbsences) throws Exception {
        // length is a primitive int, so a request without it gets 0, while velocity and increment
        // are null when absent; this context is built from the team id alone, without a plan
        // version.
        return handler.getVelocityForecast(EntityContext.from(teamId), length, velocity, increment, adjustToAbsences);
    }
}
