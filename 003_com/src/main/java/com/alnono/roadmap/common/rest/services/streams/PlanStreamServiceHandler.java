/*
 * Exposes REST operations for a plan's streams and implements them with stream, release and plan
 * persistence. Reads list the plan's streams with their releases and enrich each release's
 * extension links from ReleaseExtensionsDataRetrieval, removing any link that cannot be matched.
 * Switching release mode works on a single stream. Adding the first release stream either renames
 * the existing stream ("move") or adds a new one ("keep"), and deleting the last stream resets the
 * sole stream to defaults and turns release mode off. Adding and ranking streams are delegated to
 * SubCollectionUtils, with callbacks for team validation, persistence and team assignment.
 */
package com.alnono.roadmap.common.rest.services.streams;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.sql.StreamToTeamSql;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStreamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionsDataRetrieval;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.common.SubCollectionUtils;
import com.alnono.roadmap.common.rest.common.SubCollectionUtilsCallback;
import com.alnono.roadmap.common.rest.common.ToRest;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;
import com.alnono.roadmap.common.rest.entities.common.RestRank;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import com.alnono.roadmap.common.rest.entities.releases.RestStream;
import com.alnono.roadmap.common.rest.entities.releases.RestStreamCreationResult;
import com.alnono.roadmap.common.rest.services.streams.teams.TeamsAvailableValidator;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

/**
 * Streams are used to group releases (and thus epics) into their respective swim lanes. A plan always has at least
 * one stream.
 *
 */
public interface PlanStreamServiceHandler {

    @AuthorizedPlanReadAccess
    Response getAllStreams(EntityContext<IPlan> entityContext) throws Exception;

    @AuthorizedPlanUserAccess(incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.On)
    Response deleteLastStream(EntityContext<IPlan> entityContext, Boolean deleteReleases) throws Exception;

    @AuthorizedPlanUserAccess(entityNeeded = true, incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.On)
    Response addFirstReleaseStream(EntityContext<IPlan> entityContext, String mode, RestStream jiraRoadmapStream) throws Exception;

    @AuthorizedPlanUserAccess(entityNeeded = true, incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.On)
    Response addStreamToPlan(EntityContext<IPlan> entityContext, RestStream newStream) throws Exception;

    @AuthorizedPlanUserAccess(entityNeeded = true, incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.On)
    Response rankStream(EntityContext<IPlan> entityContext, RestRank rank) throws Exception;

    /**
     * Every mutating operation writes through the persistence services held here. Plan and entity
     * version increments are declared on the interface annotations, not performed in this class.
     */
    class Impl implements PlanStreamServiceHandler {

        private final PortfolioPlanPersistence planPersistence;
        private final PortfolioStreamPersistence streamPersistence;
        private final PortfolioReleasePersistence releasePersistence;
        /**
         * Supplies extension link data for a batch of releases. It is used only by
         * enrichReleaseData, before streams are returned or modified.
         */
        private final ReleaseExtensionsDataRetrieval releaseDataEnrichment;

        private final TeamsAvailableValidator teamsAvailableValidator;
        private final SubCollectionUtils subCollectionUtils;
        /**
         * Writes and clears stream-to-team assignment rows keyed by stream id. It is called after
         * a stream is added and when the last stream is reset.
         */
        private final StreamToTeamSql streamToTeamSql;

        public Impl(ActiveObjectsUtilities activeObjectsUtilities,
                        PortfolioPlanPersistence planPersistence, PortfolioStreamPersistence streamPersistence,
                        PortfolioReleasePersistence releasePersistence, PortfolioTeamPersistence teamPersistence,
                        PortfolioWorkItemPersistence workItemPersistence, ReleaseExtensionsDataRetrieval releaseDataEnrichment,
                        StreamToTeamSql streamToTeamSql) {
            this.planPersistence = planPersistence;
            this.streamPersistence = streamPersistence;
            this.releasePersistence = releasePersistence;
            // teamPersistence and workItemPersistence are used only to build these two helpers and
            // are not kept as fields.
            this.teamsAvailableValidator = new TeamsAvailableValidator(teamPersistence);
            this.releaseDataEnrichment = releaseDataEnrichment;

            this.subCollectionUtils = new SubCollectionUtils(activeObjectsUtilities, workItemPersistence);
            this.streamToTeamSql = streamToTeamSql;
        }

        @Override
        public Response deleteLastStream(EntityContext<IPlan> entityContext, Boolean deleteReleases) throws Exception {
            // Streams are loaded with their releases and enriched before the count check, so the
            // enriched releases are part of the returned ModificationResult.
            List<IStream> streamsInPlan = streamPersistence.listCustomWithReleases(entityContext.getEntityId());
            enrichReleaseData(streamsInPlan);

            // Only a plan with exactly one stream can leave release mode. Any other count, zero
            // included, gets a 400 and nothing is changed.
            if (streamsInPlan.size() != 1) {
                return ResponseBuilder.badRequest(RestMessaging.error("more than one stream in this plan"));
            }

            IStream defaultStream = streamsInPlan.get(0);
            // Boolean.TRUE.equals treats a null parameter as false, so releases are kept unless
            // deletion is explicitly requested.
            if (Boolean.TRUE.equals(deleteReleases)) {
                for (IRelease release : defaultStream.getReleases()) {
                    releasePersistence.delete(release.getId(), false);
                }
            }

            // Release mode is switched off before the stream is reset. If a later step throws, the
            // plan is already out of release mode.
            planPersistence.setReleaseMode(entityContext.getEntityId(), false);

            // The surviving stream is given a fixed title, short name and colour so that it looks
            // like a fresh default stream.
            defaultStream.setTitle("Default Stream");
            defaultStream.setShortName("D");
            defaultStream.setColor("#3b7fc4");

            // The instance returned by persist replaces the local one, and its id is used for
            // clearing teams and for the result.
            defaultStream = streamPersistence.persist(defaultStream, true);

            // Removes every team assignment, so the default stream is not tied to any team.
            streamToTeamSql.clearTeamAssignmentsForStream(defaultStream.getId());

            return entityContext.ok(new ModificationResult(defaultStream));
        }

        /**
         * Fetches link data for all releases in one call, then, for each release, enriches each
         * link whose extension link equals a data entry's link. Links with no match are removed
         * from the release in place, and so is every link of a release that has no entry in the
         * map.
         */
        private void enrichReleaseData(List<IStream> streams) throws Exception {
            Set<IRelease> releases = extractReleases(streams);
            Map<IRelease, Set<ReleaseExtensionLinkData>> enrichmentData = releaseDataEnrichment.getExtensionLinkData(releases);

            for (IRelease release : releases) {
                Set<ReleaseExtensionLinkData> linkData = enrichmentData.get(release);
                // Unmatched links are collected and removed after the loop, so the link collection
                // is not changed while it is being iterated.
                List<IReleaseExtensionLink> unenrichableExtensionLinks = Lists.newArrayList();

                for (IExtensionLink uncast : release.getExtensionLinks()) {
                    // The cast assumes every extension link on a release is a release extension
                    // link; any other type throws ClassCastException.
                    IReleaseExtensionLink link = (IReleaseExtensionLink)uncast;
                    boolean enriched = false;
                    if (linkData != null) {
                        // we have enrichment data, try enriching; if it didn't work, we leave an unenriched link
                        for (ReleaseExtensionLinkData linkEnrichment : linkData) {
                            // The first matching entry wins, and later entries with the same link
                            // are ignored.
                            if (link.getExtensionLink().equals(linkEnrichment.getLink())) {
                                link.enrich(linkEnrichment);
                                enriched = true;
                                break;
                            }
                        }
                    }

                    if (!enriched) {
                        unenrichableExtensionLinks.add(link);
                    }
                }

                // remove all unenrichable links, e.g. those without enrichment data, or where the definition is missing
                for (IReleaseExtensionLink unenrichableLink : unenrichableExtensionLinks) {
                    release.removeExtensionLink(unenrichableLink);
                }
            }
        }

        /**
         * A set is used so that a release reached through several streams, or as both a stream's
         * later release and one of its releases, is enriched only once.
         */
        private Set<IRelease> extractReleases(List<IStream> streams) {
            java.util.Set<IRelease> releases = Sets.newHashSet();
            for (IStream stream : streams) {
                releases.add(stream.getLaterRelease());
                releases.addAll(stream.getReleases());
            }
            return releases;
        }

        @Override
        public Response getAllStreams(EntityContext<IPlan> entityContext) throws Exception {
            // The same loading and enrichment as the mutating operations, so clients see only
            // links that could be enriched.
            List<IStream> streams = streamPersistence.listCustomWithReleases(entityContext.getEntityId());
            enrichReleaseData(streams);

            // ToRest converts each enriched stream into a RestStream, and the list is turned into
            // an array for okForList.
            return entityContext.okForList(Iterables.toArray(ToRest.transferList(RestStream.class, IStream.class, streams), RestStream.class));
        }

        @Override
        public Response addFirstReleaseStream(EntityContext<IPlan> entityContext, String mode, RestStream newStream) throws Exception {
            // "move" reuses the single existing stream, and "keep" adds a new stream beside it.
            // Any other value, including null, gets a 400 before anything is changed.
            if ("move".equals(mode)) {
                final List<IStream> streamsInPlan = streamPersistence.listCustomWithReleases(entityContext.getEntityId());
                enrichReleaseData(streamsInPlan);

                // As with deleting the last stream, "move" needs exactly one stream. For example,
                // two streams give the message "Unexpected number of streams in plan ('2').".
                if (streamsInPlan.size() != 1) {
                    return ResponseBuilder.badRequest(RestMessaging.error("Unexpected number of streams in plan ('"+streamsInPlan.size()+"')."));
                }

                // Release mode is turned on before the stream is renamed.
                planPersistence.setReleaseMode(entityContext.getEntityId(), true);

                IStream defaultStream = streamsInPlan.get(0);

                // move, e.g. use existing default stream
                defaultStream.setTitle(newStream.getTitle());
                // Only the title and short name come from the request. Colour and placement stay
                // as they are, and teams from the request are not applied in this mode.
                defaultStream.setShortName(newStream.getShortName());

                // keep color
                // keep placement
                defaultStream.setOrderRangeIdentifier("plan-" + entityContext.getEntityId());

                defaultStream = streamPersistence.persist(defaultStream, true);

                return entityContext.ok(new ModificationResult(defaultStream));
            } else if ("keep".equals(mode)) {
                // keep, e.g. add as normal stream

                Response response = addStreamToPlan(entityContext, newStream);
                // mark the plan as upgraded once the stream is added
                if (response.getStatus() == Response.Status.OK.getStatusCode()) {
                    // Release mode is set only when the add returned 200, so a failed team
                    // validation or other non-OK reply leaves the plan unchanged.
                    planPersistence.setReleaseMode(entityContext.getEntityId(), true);
                }
                return response;
            } else {
                // The rejected mode is echoed in the message; a null mode shows as "null".
                return ResponseBuilder.badRequest(RestMessaging.error("unknown stream creation mode '"+mode+"'"));
            }
        }

        @Override
        public Response addStreamToPlan(EntityContext<IPlan> entityContext, final RestStream newStream) throws Exception {
            // handleAddEntityToCollection drives the add of an AOStream under its "plan" parent.
            // The adapter supplies the hooks: the pre-check, parent linking, persisting, team
            // assignment after persisting, lookup by id and the result type.
            return subCollectionUtils.handleAddEntityToCollection(entityContext, AOStream.class, "plan", newStream, new SubCollectionUtilsCallback.Adapter<IPlan, IStream, RestStream>() {
                @Override
                public Response preOperationChecks() throws Exception {
                    // A null team set is validated as empty. A validation message becomes a 400,
                    // and null is returned when there is none.
                    Optional<String> error = teamsAvailableValidator.tryGetErrorResponse(Objects.firstNonNull(newStream.getTeams(), Sets.<String>newHashSet()));
                    if (error.isPresent()) {
                        return ResponseBuilder.badRequest(RestMessaging.error(error.get()));
                    }

                    return null;
                }

                @Override
                public void setParent(IPlan parent, IStream entity) {
                    entity.setPlan(parent);
                }

                @Override
                public IStream persist(IStream entity) throws Exception {
                    // Calls the single-argument persist, unlike the two-argument call used when
                    // updating the existing stream.
                    return streamPersistence.persist(entity);
                }

                @Override
                public void afterPostPersisting(RestStream restEntity, IStream entity) throws Exception {
                    // Team rows are written only after the stream is persisted, because they need
                    // its id. A null or empty team set writes nothing.
                    if (newStream.getTeams() != null && newStream.getTeams().size() > 0) {
                        streamToTeamSql.setTeamAssignment(entity.getId(), newStream.getTeams());
                    }
                }

                @Override
                public IStream get(String id) throws Exception {
                    return streamPersistence.get(id);
                }

                @Override
                public ModificationResult buildModificationResult(IStream stored) throws Exception {
                    // The reply wraps the stored stream in a RestStreamCreationResult instead of a
                    // plain ModificationResult.
                    return new RestStreamCreationResult(stored);
                }
            });
        }

        @Override
        public Response rankStream(EntityContext<IPlan> entityContext, RestRank rank) throws Exception {
            // Ranking is delegated entirely to SubCollectionUtils, which applies the RestRank to
            // AOStream entities within the "plan" parent using stream persistence.
            return subCollectionUtils.rankEntity(entityContext, AOStream.class, streamPersistence, "plan", rank);
        }
    }
}
