/*
 * Exposes the release sync as a POST on the plan's releases. The constructor builds the handler
 * implementation and wraps it in a secured proxy, using the plan persistence as its entity
 * persistence. Each request then builds an EntityContext from the plan id in the path, runs the
 * proxied handler, and wraps its result for the response.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.RestSyncOperationResult;
import com.alnono.roadmap.common.scheduling.Scheduling;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * REST endpoint that hands the sync of a plan's releases to their host versions to the
 * ReleaseSyncServiceHandler.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/plans/{id}/releases/sync")
@Component
public class ReleaseSyncService {

    private final ReleaseSyncServiceHandler handler;

    @Autowired
    public ReleaseSyncService(SecuredInvocationHandlerFactory handlerFactory, PortfolioPlanPersistence planPersistence,
            PortfolioReleasePersistence releasePersistence, PortfolioExtensionLinkPersistence linkPersistence,
            ReleaseExtension releaseExtension, Scheduling scheduling) {
        // The field holds the proxy, not the implementation, so each call passes through the
        // SecuredInvocationHandler with the plan persistence resolving the context's plan.
        this.handler = handlerFactory.createProxy(ReleaseSyncServiceHandler.class,
                ReleaseSyncServiceHandlerImpl.createInstance(releasePersistence, linkPersistence, releaseExtension,
                        scheduling), planPersistence);
    }

    @POST
    public Response syncReleases(@PathParam("id") String planId, ReleaseSyncRequest request) throws Exception {
        // The raw request is handed on as received. Exceptions from the proxy or the handler leave
        // this method unhandled.
        return ResponseBuilder.ok(new RestSyncOperationResult(handler.syncReleases(EntityContext.from(planId), request)));
    }
}
