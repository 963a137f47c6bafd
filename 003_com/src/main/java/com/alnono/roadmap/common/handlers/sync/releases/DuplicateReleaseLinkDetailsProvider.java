package com.alnono.roadmap.common.handlers.sync.releases;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;

/**
 * Names the extension items (host versions) that several releases link to.
 */
public class DuplicateReleaseLinkDetailsProvider {

    private static final Log LOGGER = Log.with(DuplicateReleaseLinkDetailsProvider.class);

    private final ReleaseExtension releaseExtension;

    public DuplicateReleaseLinkDetailsProvider(ReleaseExtension releaseExtension) {
        this.releaseExtension = releaseExtension;
    }

    /**
     * The version's name; its id when the name cannot be read.
     */
    public String getLinkedItemName(String versionId) {
        try {
            String name = releaseExtension.getReleaseName(Long.valueOf(versionId));
            return name != null ? name : versionId;
        } catch (Exception ex) {
            LOGGER.warnDebug(ex, "Could not read the name of version %s.", versionId);
            return versionId;
        }
    }
}
