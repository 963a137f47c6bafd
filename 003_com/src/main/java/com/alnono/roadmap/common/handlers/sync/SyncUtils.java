/*
 * Finds extension items that more than one release links to. It first groups releases by link
 * value, keeping the order in which they were met. It then turns every group with two or more
 * releases into a warning, whose first parameter is the item name from the details provider,
 * followed by the release titles.
 */
package com.alnono.roadmap.common.handlers.sync;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.SetMultimap;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.handlers.sync.releases.DuplicateReleaseLinkDetailsProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Checks shared by the sync handlers.
 */
public final class SyncUtils {

    /**
     * Message key the client translates. It is shared with the sync handlers of this package.
     */
    static final String MSG_DUPLICATE_RELEASE_LINK = "duplicate-release-link";

    private SyncUtils() {
    }

    /**
     * One warning per extension item (e.g. host version) that more than one release links to,
     * naming the item and the releases.
     */
    public static List<ViolationMessage> checkForDuplicateReleaseLinks(Collection<IRelease> releases, DuplicateReleaseLinkDetailsProvider detailsProvider) {
        // A LinkedHashMultimap keeps first-seen order for both keys and releases. Because its
        // values form a set, a release that links twice to the same item counts only once.
        SetMultimap<String, IRelease> releasesByLink = LinkedHashMultimap.create();
        for (IRelease release : releases) {
            // Releases without a link collection contribute nothing and are not an error.
            if (release.getExtensionLinks() == null) {
                continue;
            }
            for (IReleaseExtensionLink link : release.getExtensionLinks()) {
                releasesByLink.put(link.getExtensionLink(), release);
            }
        }
        List<ViolationMessage> violations = Lists.newArrayList();
        for (Map.Entry<String, Collection<IRelease>> entry : releasesByLink.asMap().entrySet()) {
            // For example, releases A and B both linking "10" and C linking "11" give one warning,
            // with parameters [name of 10, A, B]; "11" with only C gives none.
            if (entry.getValue().size() > 1) {
                List<String> parameters = Lists.newArrayList(detailsProvider.getLinkedItemName(entry.getKey()));
                for (IRelease release : entry.getValue()) {
                    parameters.add(release.getTitle());
                }
                violations.add(new ViolationMessage.Impl("warning", MSG_DUPLICATE_RELEASE_LINK, parameters.toArray(new String[parameters.size()])));
            }
        }
        return violations;
    }
}
