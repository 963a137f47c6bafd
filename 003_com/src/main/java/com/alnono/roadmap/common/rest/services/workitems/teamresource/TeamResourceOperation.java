/*
 * Validates and applies a team, sprint and resource assignment to work items as an Operation,
 * working on one work item id per call. The assignment type decides which parts are written:
 * everything, only the sprint, or only the resources. preOperationChecks validates the request
 * alone and returns either an error Response or null. preItemCheck checks a single item and throws
 * an exception whose message is an error key, and performOperation writes the chosen parts. The
 * replanning data mode is passed to the persistence calls as a boolean flag.
 */
package com.alnono.roadmap.common.rest.services.workitems.teamresource;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.assignment.RestTeamResourceAssignment;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import com.alnono.roadmap.common.rest.services.common.Operation;
import com.alnono.roadmap.common.rest.services.workitems.constraints.WorkItemConstraintChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Response;

public class TeamResourceOperation extends Operation {
    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioTeamPersistence teamPersistence;
    private final RestTeamResourceAssignment assignment;
    private final DataMode dataMode;
    private final AssignmentType assignmentType;
    /**
     * Created here from the work item persistence passed in, rather than supplied by the caller.
     */
    private final WorkItemConstraintChecker workItemConstraintChecker;

    public TeamResourceOperation(PortfolioWorkItemPersistence workItemPersistence, PortfolioTeamPersistence teamPersistence,
                                 RestTeamResourceAssignment assignment, DataMode dataMode, AssignmentType assignmentType) {
        this.workItemPersistence = workItemPersistence;
        this.teamPersistence = teamPersistence;
        this.assignment = assignment;
        this.dataMode = dataMode;
        this.assignmentType = assignmentType;
        this.workItemConstraintChecker = new WorkItemConstraintChecker(workItemPersistence);
    }

    @Override
    public Response preOperationChecks() throws Exception {
        // The method returns null at its end when every check passes, so a non-null return is
        // always an error reply.
        if (assignment == null) {
            return ResponseBuilder.badRequest(RestMessaging.error("no assignment supplied"));
        }

        // A null team id skips this check, and the later sprint and resource validations still
        // receive that null team.
        if (assignment.getTeamId() != null && !teamPersistence.exists(assignment.getTeamId())) {
            return ResponseBuilder.badRequest(RestMessaging.error("invalid-team-assignment"));
        }

        if (assignmentType.assignSprint()) {

            if (!workItemPersistence.validateSprintAssignment(assignment.getTeamId(), assignment.getSprintId())) {
                return ResponseBuilder.badRequest(RestMessaging.error("invalid-sprint-assignment"));
            }

            // Only a non-null sprint is refused for a Kanban team, so clearing the sprint on a
            // Kanban team's item passes this check.
            if (assignment.getSprintId() != null && isKanbanTeam(assignment.getTeamId())) {
                return ResponseBuilder.badRequest(RestMessaging.error("kanban-sprint-assignment"));
            }
        }

        if (assignmentType.assignResources()) {
            boolean valid = workItemPersistence.validateResourceAssignments(assignment.getTeamId(), assignment.getResourceIds());
            if (!valid) {
                return ResponseBuilder.badRequest(RestMessaging.error("invalid-team-assignment"));
            }
        }

        return null;
    }

    @Override
    public void preItemCheck(String workItemId) throws Exception {
        // Any non-null result from the checker is reported with the single key
        // type-not-assignable, and the checker's own text is dropped.
        String constraintCheck = workItemConstraintChecker.isAssignable(workItemId);
        if (constraintCheck != null) {
            throw new Exception("type-not-assignable");
        }

        if (!assignmentType.assignEverything()) {
            // a partial assignment is validated together with the item's current assignment
            checkPartialAssignment(workItemId);
        }
    }

    /**
     * Builds the assignment the item would have after the operation and validates it against the
     * requested team: the assigned part comes from the request and the rest from the item.
     * Example: with only the sprint flag set, sprint S2 from the request is validated together
     * with the item's current resources, say {r1, r2}.
     */
    private void checkPartialAssignment(String workItemId) throws Exception {
        Optional<ISprint> currentSprint = workItemPersistence.get(workItemId).getSprint();
        String currentSprintId = currentSprint.isPresent() ? currentSprint.get().getId() : null;
        Set<String> currentResourceIds = workItemPersistence.getResourceAssignmentsForWorkItem(workItemId, dataMode == DataMode.Replanning);

        String newSprintId;
        if (assignmentType.assignSprint()) {
            newSprintId = assignment.getSprintId();
        } else {
            newSprintId = currentSprintId;
        }

        List<String> newResourceIds;
        if (assignmentType.assignResources()) {
            newResourceIds = assignment.getResourceIds();
        } else {
            // The current Set is copied into a List because the resource validator is called with
            // the request's List form; a null set stays null.
            newResourceIds = currentResourceIds != null ? new ArrayList<>(currentResourceIds) : null;
        }

        if (!workItemPersistence.validateSprintAssignment(assignment.getTeamId(), newSprintId)) {
            throw new Exception("invalid-sprint-assignment");
        }

        if (!workItemPersistence.validateResourceAssignments(assignment.getTeamId(), newResourceIds)) {
            throw new Exception("invalid-team-assignment");
        }
    }

    @Override
    public void performOperation(String workItemId) throws Exception {
        boolean replanning = dataMode == DataMode.Replanning;
        // assignEverything is tested first, so it wins over the sprint and resource flags. If none
        // of the three flags is set, nothing is written.
        if (assignmentType.assignEverything()) {
            workItemPersistence.setTeamSprintResourceAssignment(workItemId, assignment.getTeamId(), assignment.getSprintId(), assignment.getResourceIds(), replanning);
        } else if (assignmentType.assignSprint()) {
            workItemPersistence.setSprintAssignment(workItemId, assignment.getTeamId(), assignment.getSprintId(), replanning);
        } else if (assignmentType.assignResources()) {
            workItemPersistence.setResourceAssignments(workItemId, assignment.getTeamId(), assignment.getResourceIds(), replanning);
        }
    }

    private boolean isKanbanTeam(String teamId) throws PersistenceException {
        // Returns false for a null team id or for a team the persistence does not find. For a
        // found team, get is called twice.
        return teamId != null && teamPersistence.get(teamId) != null
                && teamPersistence.get(teamId).getPlanningMode() == PlanningMode.Kanban;
    }
}
