/*
 * Builds one request naming all the extension links of a set of releases, or just a single link,
 * for ReleaseExtension.getReleasesExtensionData. The constructor is private and the factories
 * package-private, so only this package creates requests.
 */
package com.alnono.roadmap.common.extensions.releases;

import com.google.common.collect.ImmutableSet;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IRelease;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Asks in one request for the data of all links of a set of releases.
 */
class ReleasesExtensionDataBulkRequest implements ReleaseExtensionDataRequest {

    private final Set<String> extensionLinks;

    private ReleasesExtensionDataBulkRequest(Set<String> extensionLinks) {
        this.extensionLinks = extensionLinks;
    }

    static ReleaseExtensionDataRequest createFromReleases(Set<IRelease> releases) {
        // The set builder drops duplicates, so a link shared by two releases is asked for once;
        // releases with links {a, b} and {b} give {a, b}.
        ImmutableSet.Builder<String> links = ImmutableSet.builder();
        for (IRelease release : releases) {
            for (IExtensionLink link : release.getExtensionLinks()) {
                links.add(link.getExtensionLink());
            }
        }
        return new ReleasesExtensionDataBulkRequest(links.build());
    }

    static ReleaseExtensionDataRequest createForLink(String link) {
        return new ReleasesExtensionDataBulkRequest(ImmutableSet.of(link));
    }

    @Nonnull
    @Override
    public Set<String> getExtensionLinks() {
        return extensionLinks;
    }
}
