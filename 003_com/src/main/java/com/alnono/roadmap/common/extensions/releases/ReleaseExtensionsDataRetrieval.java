/*
 * Fetches enrichment data for the extension links of releases from a ReleaseExtension. The bulk
 * path builds one request from the whole release set, makes a single extension call, and maps each
 * release to the set of link data found for its own links. The single-link path requests one link
 * and returns its data only when the response reports no errors.
 */
package com.alnono.roadmap.common.extensions.releases;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.util.RmUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReleaseExtensionsDataRetrieval {

	private static final Log LOGGER = Log.with(ReleaseExtensionsDataRetrieval.class);

	private final ReleaseExtension releaseExtension;

	/**
	 * The constructor is package-private, so code outside the package obtains an instance through
	 * the static create factory.
	 */
	ReleaseExtensionsDataRetrieval(ReleaseExtension releaseExtension) {
		this.releaseExtension = releaseExtension;
	}

	public Map<IRelease, Set<ReleaseExtensionLinkData>> getExtensionLinkData(Set<IRelease> releases) throws Exception {
		Preconditions.checkNotNull(releases, "release set must not be null");
		LOGGER.debug("get extension link data for releases: %s", Joiner.on(",").join(releases));

		Map<IRelease, Set<ReleaseExtensionLinkData>> releaseToLinkDataMap = Maps.newHashMap();

		ReleaseExtensionDataRequest request = ReleasesExtensionDataBulkRequest.createFromReleases(releases);
		ReleasesExtensionData releasesExtensionData = releaseExtension.getReleasesExtensionData(request);

		// Only releases with at least one matching link get a map entry, so callers must expect
		// missing keys rather than empty sets.
		mergeData(releases, releasesExtensionData, releaseToLinkDataMap);
		LOGGER.debug("data retrieval successful");
		return releaseToLinkDataMap;
	}

	public ReleaseExtensionLinkData getExtensionLinkDataForSingleLink(String link) throws Exception {
		Preconditions.checkNotNull(link, "Link version id must not be null");
		ReleaseExtensionDataRequest request = ReleasesExtensionDataBulkRequest.createForLink(link);
		ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
		// Any error in the response yields null, even if data for this link came back. Null is
		// also returned when the link has no entry.
		if (data.getErrorsById().isEmpty()) {
			return data.getEnrichtmentData().get(link);
		}
		return null;
	}

	// merges the fetched extension data into the release map, skipping links without data
	private void mergeData(Set<IRelease> releases, ReleasesExtensionData releasesExtensionData,
			Map<IRelease, Set<ReleaseExtensionLinkData>> releaseToLinkDataMap) {

		Map<String, ReleaseExtensionLinkData> linkData = releasesExtensionData.getEnrichtmentData();
		for (IRelease release : releases) {
			List<? extends IExtensionLink> releaseLinks = release.getExtensionLinks();
			for (IExtensionLink releaseLink : releaseLinks) {
				String linkString = releaseLink.getExtensionLink();
				// Links absent from the enrichment data are skipped. For example, a release with
				// links A and B where only A has data maps to a set holding only A's data.
				if (linkData.containsKey(linkString)) {
					RmUtils.addToKeyedSets(releaseToLinkDataMap, release, linkData.get(linkString));
				}
			}
		}
	}
	public static ReleaseExtensionsDataRetrieval create(ReleaseExtension releaseExtension) {
		return new ReleaseExtensionsDataRetrieval(releaseExtension);
	}
}
