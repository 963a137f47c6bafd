/*
 * Syncs a plan's releases to an extension. The request is validated, and the requested releases
 * with their links and stream info are loaded in one query. Each release that has extension links
 * is then sent to the extension as a bulk sync request that carries its stream and the plan's
 * scheduling solution, if one exists. Duplicate release links and missing releases become global
 * warnings. Each synced release's own violations are keyed by its id, and the synced ids are
 * listed in request order.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.ReleaseQueryResult;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.alnono.roadmap.common.extensions.releases.VersionsBulkSyncRequest;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;
import com.alnono.roadmap.common.handlers.sync.SyncUtils;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.scheduling.Calculation;
import com.alnono.roadmap.common.scheduling.Scheduling;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Business logic for syncing release data to extensions.
 */
public class ReleaseSyncServiceHandlerImpl implements ReleaseSyncServiceHandler {

	private static final Log LOGGER = Log.with(ReleaseSyncServiceHandlerImpl.class);

	/**
	 * Message key for the single warning added when any requested release id is missing from the
	 * query result.
	 */
	private static final String MST_RELEASE_NOT_FOUND = "release-not-found";

	private final PortfolioReleasePersistence releasePersistence;

	private final PortfolioExtensionLinkPersistence linkPersistence;

	private final ReleaseExtension releaseExtension;

	private final Scheduling scheduling;

	ReleaseSyncServiceHandlerImpl(PortfolioReleasePersistence releasePersistence,
			PortfolioExtensionLinkPersistence linkPersistence, ReleaseExtension releaseExtension,
			Scheduling scheduling) {
		this.releasePersistence = releasePersistence;
		this.linkPersistence = linkPersistence;
		this.releaseExtension = releaseExtension;
		this.scheduling = scheduling;
	}

	@Override
	public SyncOperationResult syncReleases(EntityContext<IPlan> entityContext, ReleaseSyncConfiguration rawConfig)
			throws Exception {

		// An invalid configuration returns the shared empty result before any scheduling or
		// persistence call is made.
		ValidReleaseSyncRequest config = ValidatedReleaseSyncRequestImpl.validate(rawConfig).orNull();
		if (config == null) {
			LOGGER.debug("nothing to do for request configuration");
			return SyncOperationResult.EMPTY;
		}

		// create optional solution
		Optional<RestSchedulingSolution> planSolution = tryGetPlanSolution(entityContext.getEntityId());

		List<String> releaseIds = config.getReleaseIds();
		List<ViolationMessage> violationMessages = Lists.newArrayList();
		// Keeps the not-found warning to one per call however many ids are missing; for example,
		// three unknown ids still yield one warning.
		boolean releaseNotFoundWarningAdded = false;

		// get data
		ReleaseQueryResult releasesInfo = releasePersistence.listCustomWithLinksAndStreamInfo(releaseIds);

		// check for duplicate releases
		DuplicateReleaseLinkDetailsProvider detailsProvider = new DuplicateReleaseLinkDetailsProvider(releaseExtension);
		// Runs over every loaded release, including ones later skipped for having no links, and
		// its messages go to the global list rather than to any release.
		violationMessages.addAll(SyncUtils.checkForDuplicateReleaseLinks(releasesInfo.releaseMap().values(),
				detailsProvider));

		// A linked map keeps results in request order, so the response's item list follows
		// releaseIds; a repeated id is synced again and its later result replaces the earlier one
		// in its first position.
		LinkedHashMap<String, ReleaseSyncResult> releaseSyncResults = Maps.newLinkedHashMap();
		for (String releaseId : releaseIds) {

			IRelease enrichedRelease = releasesInfo.releaseMap().get(releaseId);
			if (enrichedRelease == null) {
				LOGGER.debug("no release found for id %s", releaseId);

				if (!releaseNotFoundWarningAdded) {
					violationMessages.add(new ViolationMessage.Impl(
							"warning", MST_RELEASE_NOT_FOUND));
					releaseNotFoundWarningAdded = true;
				}
			} else if (enrichedRelease.getExtensionLinks() == null || enrichedRelease.getExtensionLinks().isEmpty()) {
				// Skip processing a release that does not have external links. No point in processing it.
			} else {
			    // get the linked stream (can be null)
			    IStream stream = getStreamForRelease(enrichedRelease.getId(), releasesInfo);

				VersionsBulkSyncRequest versionsBulkSyncRequest = VersionsBulkSyncRequestImpl
						.create(enrichedRelease, stream, config, planSolution.orNull());

				// One extension call per release; an exception here propagates out of syncReleases
				// and discards the results gathered so far.
				ReleaseSyncResult bulkSyncResult = releaseExtension.synchronizeReleaseData(versionsBulkSyncRequest);
				releaseSyncResults.put(enrichedRelease.getId(), bulkSyncResult);
			}

		}
		return createResponse(releaseSyncResults, violationMessages);
	}
	
	/**
	 * Resolves the stream in two lookups, from release id to stream id and then from stream id to
	 * stream; returns null when either lookup finds nothing.
	 */
	private IStream getStreamForRelease(String releaseId, ReleaseQueryResult releasesInfo) {
	    IStream stream = null;
        String streamId = releasesInfo.releaseToStreamNameMap().get(releaseId);
        if (streamId != null) {
            stream = releasesInfo.streamsMap().get(streamId);
        }
	    
	    return stream;
	}

	/**
	 * Global and per-release violations stay separate in the result; the items list holds only
	 * releases that were actually synced, so missing and unlinked ids do not appear.
	 */
	private SyncOperationResult createResponse(LinkedHashMap<String, ReleaseSyncResult> releaseSyncResults,
			List<ViolationMessage> globalViolations) {
		Map<String, List<ViolationMessage>> itemViolations = extractItemViolations(releaseSyncResults);
		List<String> items = Lists.newArrayList(releaseSyncResults.keySet());
		SyncOperationResult result = new SyncOperationResult.Impl(globalViolations, itemViolations, items);
		return result;
	}

	private Map<String, List<ViolationMessage>> extractItemViolations(
			LinkedHashMap<String, ReleaseSyncResult> releaseSyncResults) {
		// A plain hash map is enough here because the order is carried by the items list built
		// from the linked map.
		Map<String, List<ViolationMessage>> violationMap = Maps.newHashMap();

		for (Map.Entry<String, ReleaseSyncResult> entry : releaseSyncResults.entrySet()) {
			violationMap.put(entry.getKey(), entry.getValue().getViolationMessages());
		}

		return violationMap;
	}

	/**
	 * Returns absent both when the plan has no calculation and when the calculation has no
	 * transferable solution, so the caller passes null to each bulk request in either case.
	 */
	private Optional<RestSchedulingSolution> tryGetPlanSolution(String planId) {
		Calculation calculation = scheduling.getSolutionForPlan(planId).orNull();
		if (calculation == null) {
			return Optional.absent();
		}

		return Optional.fromNullable(calculation.getTransferableSolution());
	}

	/**
	 * Public factory for callers outside the package, since the constructor is package-private.
	 */
	public static ReleaseSyncServiceHandler createInstance(
			PortfolioReleasePersistence releasePersistence,
			PortfolioExtensionLinkPersistence linkPersistence, ReleaseExtension releaseExtension,
			Scheduling scheduling) {
		ReleaseSyncServiceHandler instance = new ReleaseSyncServiceHandlerImpl(releasePersistence,
				linkPersistence, releaseExtension, scheduling);
		return instance;
	}
}
