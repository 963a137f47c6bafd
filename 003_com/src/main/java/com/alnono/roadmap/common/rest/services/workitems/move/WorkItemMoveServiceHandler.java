/*
 * Handles REST requests that place a work item under a new parent, or under no parent, and can
 * also rank it. Both interface methods reach the same private routine. That routine turns the
 * requested parent id into an optional database id, rejects a parent that does not exist or an
 * item that cannot have a parent, and then hands the move to the move persistence. The persistence
 * result is wrapped in a ModificationResult and returned as an ok reply through the entity
 * context.
 */
package com.alnono.roadmap.common.rest.services.workitems.move;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.PortfolioMoveWorkItemPersistency;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;
import com.alnono.roadmap.common.rest.entities.common.RestRank;
import com.alnono.roadmap.common.rest.entities.common.RestWorkItemMoveData;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;

import java.sql.SQLException;
import java.util.Set;

import javax.ws.rs.core.Response;

/**
 * Service handler that moves work items to a new parent work item.
 *
 */
public interface WorkItemMoveServiceHandler {
    /**
     * Message key for the bad-request reply given when the item reports that it cannot have a
     * parent.
     */
    String MSG_ITEM_NOT_MOVABLE = "item-type-cannot-move";

    @AuthorizedPlanUserAccess(entityNeeded = true, incrementPlanVersion = VersionIncrementMode.On, incrementEntityVersion = VersionIncrementMode.Implicit)
    Response moveToAndRank(EntityContext<IWorkItem> entityContext, WorkItemMoveRequest moveRequest) throws Exception;

    @AuthorizedPlanUserAccess(entityNeeded = true, incrementPlanVersion = VersionIncrementMode.On, incrementEntityVersion = VersionIncrementMode.Implicit)
    Response moveTo(EntityContext<IWorkItem> entityContext, WorkItemMoveRequest request) throws Exception;

    /**
     * The work item persistence is used only for the parent existence check, and the move
     * persistence only for the move itself.
     */
    class Impl implements WorkItemMoveServiceHandler {

        private final PortfolioMoveWorkItemPersistency moveWorkItemPersistency;
        private final PortfolioWorkItemPersistence workItemPersistence;

        public Impl(PortfolioWorkItemPersistence workItemPersistence, PortfolioMoveWorkItemPersistency moveWorkItemPersistency) {
            this.moveWorkItemPersistency = moveWorkItemPersistency;
            this.workItemPersistence = workItemPersistence;
        }

        @Override
        public Response moveToAndRank(EntityContext<IWorkItem> entityContext, WorkItemMoveRequest moveRequest) throws Exception {
            return moveAndRankInternal(entityContext, moveRequest);
        }

        @Override
        public Response moveTo(EntityContext<IWorkItem> entityContext, WorkItemMoveRequest request) throws Exception {
            // Delegates to moveToAndRank, so a rank present in the request is applied here as well
            // and the two methods behave the same.
            return moveToAndRank(entityContext, request);
        }

        /**
         * Moves the work item below the requested parent and applies the requested rank.
         *
         * @param entityContext the entity on which the operation is executed.
         * @param moveRequest   the request holding the new parent id, rank and inheritance restriction
         * @return the response with the result of the operation
         * @throws Exception in case of errors
         */
        private Response moveAndRankInternal(EntityContext<IWorkItem> entityContext, WorkItemMoveRequest moveRequest) throws Exception {

            IWorkItem workItem = entityContext.getEntity();
            // Example: a new parent id of "-1" or null gives an absent value, so no existence
            // check runs and null reaches moveWorkItem as the parent.
            Optional<String> newParentDbId = getDbId(moveRequest.getNewParentId());

            // The parent check runs before the movability check, so a request naming an unknown
            // parent gets entityNotFound even when the item itself could not be moved.
            if (newParentDbId.isPresent() && !workItemPersistence.exists(newParentDbId.get())) {
                // the entity cannot be found, return an error response
                return ResponseBuilder.badRequest(RestMessaging.entityNotFound());
            }

            if (!workItem.canHaveParent()) {
                return ResponseBuilder.badRequest(RestMessaging.error(MSG_ITEM_NOT_MOVABLE));
            }

            // Rank and inheritance restriction are optional in the request, and an absent one is
            // passed on as null.
            WorkItemMoveResult operationResult = moveWorkItemPersistency
                    .moveWorkItem(workItem, newParentDbId.orNull(), moveRequest.getRank().orNull(), moveRequest.getInheritanceRestriction().orNull());
            ModificationResult result = getModificationResult(operationResult);
            return entityContext.ok(result);
        }

        private Optional<String> getDbId(String id) {
            // The literal "-1" is treated exactly like a missing id, meaning the item is to have
            // no parent.
            if ("-1".equals(id)) {
                return Optional.absent();
            }

            return Optional.fromNullable(id);
        }

        /**
         * Only the move data is set on the result. The SQLException that
         * RestWorkItemMoveData.createFrom may throw is declared here and passes up through
         * moveAndRankInternal to the caller.
         */
        private ModificationResult getModificationResult(WorkItemMoveResult result) throws SQLException {
            ModificationResult restResult = new ModificationResult();
            restResult.setData(RestWorkItemMoveData.createFrom(result));
            return restResult;
        }

    }
}
