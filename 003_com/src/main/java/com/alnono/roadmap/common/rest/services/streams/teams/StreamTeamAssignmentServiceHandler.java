/*
 * Handles a request that replaces the set of teams assigned to a stream. The handler first asks a
 * TeamsAvailableValidator for an error message. If one comes back, it answers with a bad-request
 * response carrying that message. Otherwise it deletes the stream's existing team links, writes
 * the requested team ids through StreamToTeamSql and returns the entity context's update response.
 * The access annotation on the interface method sets the plan version increment mode to On.
 */
package com.alnono.roadmap.common.rest.services.streams.teams;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.sql.StreamToTeamSql;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;

import java.sql.SQLException;

import javax.ws.rs.core.Response;

public interface StreamTeamAssignmentServiceHandler
{
    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On)
    Response handleRequest(EntityContext<IStream> entityContext, StreamTeamAssignmentRequest request) throws Exception;

    /**
     * Holds only the validator and the SQL helper, both set at construction, so it keeps no
     * per-request state.
     */
    class Impl implements StreamTeamAssignmentServiceHandler
    {
        private static final Log LOGGER = Log.with(StreamTeamAssignmentServiceHandler.class);

        private final TeamsAvailableValidator validator;
        private final StreamToTeamSql streamToTeamSql;

        public Impl(PersistenceIndex persistenceIndex, ActiveObjectsUtilities activeObjectsUtilities, PortfolioTeamPersistence teamPersistence)
        {
            this(persistenceIndex, activeObjectsUtilities, new TeamsAvailableValidator(teamPersistence));
        }

        /**
         * Package-private so a prepared validator can be passed in directly, while the public
         * constructor builds one from the team persistence. The SQL helper is always created here
         * from the persistence index and the Active Objects utilities.
         */
        Impl(PersistenceIndex persistenceIndex, ActiveObjectsUtilities activeObjectsUtilities, TeamsAvailableValidator teamsAvailableValidator)
        {
            this.validator = teamsAvailableValidator;
            this.streamToTeamSql = new StreamToTeamSql(persistenceIndex, activeObjectsUtilities);
        }

        @Override
        public Response handleRequest(EntityContext<IStream> entityContext, StreamTeamAssignmentRequest request) throws Exception
        {
            LOGGER.debug("handle request: %s", request);
            // Validation runs before any write, so a rejected request leaves the stream's current
            // assignments untouched.
            Optional<String> errorResponse = validator.tryGetErrorResponse(request);
            if (errorResponse.isPresent())
            {
                LOGGER.debug("return error response: %s", errorResponse.get());
                return ResponseBuilder.badRequest(RestMessaging.error(errorResponse.get()));
            }
            executeOperation(entityContext.getEntityId(), request);
            return entityContext.okForEntityUpdate();
        }

        /**
         * Clearing first makes the request a full replacement: teams not in getTeamIds are not
         * kept alongside the new ones. An SQLException from either step propagates out of
         * handleRequest.
         */
        protected void executeOperation(String streamId, StreamTeamAssignmentRequest request) throws SQLException
        {
            streamToTeamSql.clearTeamAssignmentsForStream(streamId);
            streamToTeamSql.setTeamAssignment(streamId, request.getTeamIds());
        }

    }
}
