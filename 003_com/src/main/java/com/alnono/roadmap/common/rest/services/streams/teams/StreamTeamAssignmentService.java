/*
 * Serves PUT /streams/{id}/teams, which sets the teams of a stream. The constructor wraps
 * StreamTeamAssignmentServiceHandler.Impl, built from the persistence index, Active Objects
 * utilities and team persistence, in a proxy from SecuredInvocationHandlerFactory that is given
 * the stream persistence. setTeams builds an EntityContext from the stream id and the optional
 * planVersion, then passes it with the request body to that proxy.
 */
package com.alnono.roadmap.common.rest.services.streams.teams;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStreamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;

import javax.ws.rs.Consumes;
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
 * REST endpoint that hands the team assignment of a stream to the
 * StreamTeamAssignmentServiceHandler.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/streams/{id}/teams")
@Component
public class StreamTeamAssignmentService {

    private final StreamTeamAssignmentServiceHandler handler;

    @Autowired
    public StreamTeamAssignmentService(SecuredInvocationHandlerFactory handlerFactory,
            PersistenceIndex persistenceIndex, ActiveObjectsUtilities activeObjectsUtilities,
            PortfolioTeamPersistence teamPersistence, PortfolioStreamPersistence streamPersistence) {
        // The proxy gets the stream persistence because the context id here is a stream id, unlike
        // the plan endpoints.
        this.handler = handlerFactory.createProxy(StreamTeamAssignmentServiceHandler.class,
                new StreamTeamAssignmentServiceHandler.Impl(persistenceIndex, activeObjectsUtilities, teamPersistence),
                streamPersistence);
    }

    @PUT
    public Response setTeams(@PathParam("id") String streamId, @QueryParam("planVersion") Long planVersion,
            StreamTeamAssignmentRequest request) throws Exception {
        // The body may be null or lack team ids; this method passes it on unchecked.
        return handler.handleRequest(EntityContext.from(streamId, planVersion), request);
    }
}
