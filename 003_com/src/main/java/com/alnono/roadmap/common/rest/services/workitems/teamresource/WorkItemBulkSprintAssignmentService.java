/*
 * Exposes a single PUT endpoint that changes only the sprint assignment of many work items at
 * once. The constructor wraps a new handler implementation in a proxy from the secured invocation
 * handler factory. The endpoint forwards the item ids as a bulk entity context together with the
 * assignment.
 */
package com.alnono.roadmap.common.rest.services.workitems.teamresource;

import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.handlers.BulkEntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.rest.entities.assignment.RestBulkTeamResourceAssignment;
import com.alnono.roadmap.common.rest.entities.assignment.RestTeamResourceAssignment;
import com.alnono.roadmap.common.rest.services.common.OperationExecutor;

import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Consumes(MediaType.APPLICATION_JSON)
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
@Path("/workitems/bulk/sprintAssignment")
@Component
public class WorkItemBulkSprintAssignmentService {

    // Holds the proxy, so calls reach the implementation only through the factory's invocation
    // handler.
    private final WorkItemTeamResourceServiceHandler handler;

    @Autowired
    public WorkItemBulkSprintAssignmentService(SecuredInvocationHandlerFactory handlerFactory,
                                               OperationExecutor operationExecutor, PortfolioWorkItemPersistence workItemPersistence,
                                               PortfolioTeamPersistence teamPersistence) {
        this.handler = handlerFactory.createProxy(WorkItemTeamResourceServiceHandler.class,
                new WorkItemTeamResourceServiceHandler.Impl(operationExecutor, workItemPersistence, teamPersistence),
                workItemPersistence);
    }

    @PUT
    public Response setAssignmentInBulk(@QueryParam("planVersion") String expectedPlanVersion,
                                        RestBulkTeamResourceAssignment assignment) throws Exception {
        // Calls the handler's sprint-only method. An assignment missing from the body is replaced
        // by one built with two nulls, so the handler never receives null from this endpoint.
        return handler.setSprintAssignmentInBulk(BulkEntityContext.from(assignment.getIds()),
                Objects.firstNonNull(assignment.getAssignment(), new RestTeamResourceAssignment(null, null)));
    }
}
