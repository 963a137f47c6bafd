/*
 * Exposes moving a work item below a new parent at /workitems/{id}/move, through a plain PUT and a
 * PUT on /rank. Both build an EntityContext from the work item id and the optional plan version
 * and pass the WorkItemMoveRequest body unchanged to a WorkItemMoveServiceHandler proxy. That
 * proxy is created once in the constructor around an Impl working on the work item and move
 * persistences.
 */
package com.alnono.roadmap.common.rest.services.workitems.move;

import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.PortfolioMoveWorkItemPersistency;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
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
 * REST endpoint that hands the move of a work item below a new parent to the
 * WorkItemMoveServiceHandler.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/workitems/{id}/move")
@Component
public class WorkItemMoveService {

    private final WorkItemMoveServiceHandler handler;

    @Autowired
    public WorkItemMoveService(SecuredInvocationHandlerFactory handlerFactory,
            PortfolioWorkItemPersistence workItemPersistence, PortfolioMoveWorkItemPersistency moveWorkItemPersistency) {
        // The work item persistence goes both to the Impl and to the proxy factory; every call
        // from this endpoint passes through the proxy.
        this.handler = handlerFactory.createProxy(WorkItemMoveServiceHandler.class,
                new WorkItemMoveServiceHandler.Impl(workItemPersistence, moveWorkItemPersistency), workItemPersistence);
    }

    @PUT
    public Response moveTo(@PathParam("id") String workItemId, @QueryParam("planVersion") Long planVersion,
            WorkItemMoveRequest request) throws Exception {
        // A missing planVersion query parameter arrives as null; the two endpoints differ only in
        // which handler method receives the same context and body.
        return handler.moveTo(EntityContext.from(workItemId, planVersion), request);
    }

    @PUT
    @Path("/rank")
    public Response moveToAndRank(@PathParam("id") String workItemId, @QueryParam("planVersion") Long planVersion,
            WorkItemMoveRequest request) throws Exception {
        return handler.moveToAndRank(EntityContext.from(workItemId, planVersion), request);
    }
}
