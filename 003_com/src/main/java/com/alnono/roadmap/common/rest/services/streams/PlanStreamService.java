/*
 * Exposes a plan's streams over REST under /plans/{id}/streams: list all streams, add one, add the
 * first release stream, delete the last one, and rank one. One PlanStreamServiceHandler.Impl is
 * shared by two proxies from SecuredInvocationHandlerFactory, one given the plan persistence and
 * one the stream persistence. Most endpoints build their EntityContext from the plan id and use
 * the plan proxy. Ranking builds it from the stream id and uses the stream proxy, so the context
 * id and the persistence given to the proxy match. Query parameters missing from the request
 * arrive as null.
 */
package com.alnono.roadmap.common.rest.services.streams;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.sql.StreamToTeamSql;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStreamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionsDataRetrieval;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.rest.entities.common.RestRank;
import com.alnono.roadmap.common.rest.entities.releases.RestStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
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
 * REST endpoint that hands the streams of a plan to the PlanStreamServiceHandler.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/plans/{id}/streams")
@Component
public class PlanStreamService {

    // Proxy for calls whose context id is a plan id.
    private final PlanStreamServiceHandler handler;

    /**
     * Serves the stream ranking, whose context is the ranked stream.
     */
    private final PlanStreamServiceHandler streamHandler;

    @Autowired
    public PlanStreamService(SecuredInvocationHandlerFactory handlerFactory, ActiveObjectsUtilities activeObjectsUtilities,
            PortfolioPlanPersistence planPersistence, PortfolioStreamPersistence streamPersistence,
            PortfolioReleasePersistence releasePersistence, PortfolioTeamPersistence teamPersistence,
            PortfolioWorkItemPersistence workItemPersistence, ReleaseExtension releaseExtension,
            StreamToTeamSql streamToTeamSql) {
        // Built once and wrapped twice, so both proxies delegate to the same implementation
        // instance and its collaborators.
        PlanStreamServiceHandler impl = new PlanStreamServiceHandler.Impl(activeObjectsUtilities, planPersistence,
                streamPersistence, releasePersistence, teamPersistence, workItemPersistence,
                ReleaseExtensionsDataRetrieval.create(releaseExtension), streamToTeamSql);
        this.handler = handlerFactory.createProxy(PlanStreamServiceHandler.class, impl, planPersistence);
        this.streamHandler = handlerFactory.createProxy(PlanStreamServiceHandler.class, impl, streamPersistence);
    }

    @GET
    public Response getAllStreams(@PathParam("id") String planId) throws Exception {
        // Listing takes no planVersion; the context holds only the plan id.
        return handler.getAllStreams(EntityContext.from(planId));
    }

    @POST
    public Response addStreamToPlan(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion,
            RestStream stream) throws Exception {
        return handler.addStreamToPlan(EntityContext.from(planId, planVersion), stream);
    }

    @POST
    @Path("/first")
    public Response addFirstReleaseStream(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion,
            @QueryParam("mode") String mode, RestStream stream) throws Exception {
        // mode is passed through as received; its meaning is left to the handler.
        return handler.addFirstReleaseStream(EntityContext.from(planId, planVersion), mode, stream);
    }

    @DELETE
    @Path("/last")
    public Response deleteLastStream(@PathParam("id") String planId, @QueryParam("planVersion") Long planVersion,
            @QueryParam("deleteReleases") Boolean deleteReleases) throws Exception {
        // deleteReleases is a Boolean and is null when not given; the handler receives it
        // unchanged.
        return handler.deleteLastStream(EntityContext.from(planId, planVersion), deleteReleases);
    }

    // The {id} path segment is not read here; only streamId and planVersion reach the handler.
    @PUT
    @Path("/{streamId}/rank")
    public Response rankStream(@PathParam("streamId") String streamId, @QueryParam("planVersion") Long planVersion,
            RestRank rank) throws Exception {
        // Uses streamHandler because this context is built from the stream id, not the plan id.
        return streamHandler.rankStream(EntityContext.from(streamId, planVersion), rank);
    }
}
