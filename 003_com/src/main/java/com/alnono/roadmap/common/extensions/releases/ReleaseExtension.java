package com.alnono.roadmap.common.extensions.releases;

import javax.annotation.Nonnull;

/**
 * An extension to read and write the host versions releases are linked with.
 */
public interface ReleaseExtension {

    /**
     * Links without a version are left out of the data.
     */
    ReleasesExtensionData getReleasesExtensionData(@Nonnull ReleaseExtensionDataRequest request) throws Exception;

    @Nonnull
    ReleaseSyncResult synchronizeReleaseData(@Nonnull VersionsBulkSyncRequest request) throws Exception;

    /**
     * Null when there is no such version.
     */
    String getReleaseName(@Nonnull Long fixVersionId) throws Exception;
}
