/*
 * Defines five bulk assignment operations on work items, each annotated for authorized plan user
 * access with plan version increment switched on. Impl maps every method to a pair of DataMode
 * (Default or Replanning) and AssignmentType (Everything, Sprint or Resources). For each call it
 * builds a TeamResourceOperation from the work item and team persistences, the assignment and that
 * pair, then runs it through the OperationExecutor against the bulk context. Only the five shown
 * pairs exist; for example, there is no replanning sprint-only variant.
 */
package com.alnono.roadmap.common.rest.services.workitems.teamresource;

import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.handlers.BulkEntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.rest.entities.assignment.RestTeamResourceAssignment;
import com.alnono.roadmap.common.rest.services.common.OperationExecutor;

import javax.ws.rs.core.Response;

/**
 * Assigns teams, sprints and resources to many work items at once.
 */
public interface WorkItemTeamResourceServiceHandler {

    /**
     * All five methods carry the identical annotation with VersionIncrementMode.On; a new method
     * needs the same annotation to be handled the same way by whatever reads it.
     */
    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response setAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception;

    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response setReplanningAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception;

    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response setSprintAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception;

    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response setResourceAssignmentsInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception;

    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response setReplanningResourceAssignmentsInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception;

    /**
     * Impl keeps only its three final collaborators and creates a fresh TeamResourceOperation per
     * call, so no state carries over between requests.
     */
    class Impl implements WorkItemTeamResourceServiceHandler {

        private final OperationExecutor operationExecutor;
        private final PortfolioWorkItemPersistence workItemPersistence;
        private final PortfolioTeamPersistence teamPersistence;

        public Impl(OperationExecutor operationExecutor, PortfolioWorkItemPersistence workItemPersistence,
                PortfolioTeamPersistence teamPersistence) {
            this.operationExecutor = operationExecutor;
            this.workItemPersistence = workItemPersistence;
            this.teamPersistence = teamPersistence;
        }

        @Override
        public Response setAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception {
            // With Everything, assignEverything, assignSprint and assignResources all return true,
            // so the operation sees every part of the assignment as written.
            return execute(context, assignment, DataMode.Default, AssignmentType.Everything);
        }

        @Override
        public Response setReplanningAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception {
            // Same parts as setAssignmentInBulk, but the operation works in DataMode.Replanning.
            return execute(context, assignment, DataMode.Replanning, AssignmentType.Everything);
        }

        @Override
        public Response setSprintAssignmentInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception {
            // With Sprint, only assignSprint returns true; assignEverything and assignResources
            // are false.
            return execute(context, assignment, DataMode.Default, AssignmentType.Sprint);
        }

        @Override
        public Response setResourceAssignmentsInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception {
            // With Resources, only assignResources returns true, so sprint values in the
            // assignment are not marked for writing.
            return execute(context, assignment, DataMode.Default, AssignmentType.Resources);
        }

        @Override
        public Response setReplanningResourceAssignmentsInBulk(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment) throws Exception {
            // The replanning counterpart of setResourceAssignmentsInBulk: the same Resources type
            // under DataMode.Replanning.
            return execute(context, assignment, DataMode.Replanning, AssignmentType.Resources);
        }

        private Response execute(BulkEntityContext<IWorkItem> context, RestTeamResourceAssignment assignment,
                DataMode dataMode, AssignmentType assignmentType) throws Exception {
            // The Response returned is whatever the executor produces for the context's work
            // items.
            return operationExecutor.execute(context, new TeamResourceOperation(workItemPersistence, teamPersistence,
                    assignment, dataMode, assignmentType));
        }
    }
}
