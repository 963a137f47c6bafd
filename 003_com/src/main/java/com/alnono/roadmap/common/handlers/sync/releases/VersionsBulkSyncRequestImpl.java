package com.alnono.roadmap.common.handlers.sync.releases;

import com.google.common.collect.ImmutableSet;
import com.alnono.roadmap.common.extensions.releases.VersionsBulkSyncRequest;

import java.util.Set;

/**
 * The values of one release to write to the host versions it is linked with.
 */
public class VersionsBulkSyncRequestImpl implements VersionsBulkSyncRequest {

    private final Set<String> versionIds;
    private final ValidReleaseSyncRequest syncConfiguration;
    private final Long startDate;
    private final Long releaseDate;
    private final String name;

    public VersionsBulkSyncRequestImpl(Set<String> versionIds, ValidReleaseSyncRequest syncConfiguration,
            Long startDate, Long releaseDate, String name) {
        this.versionIds = ImmutableSet.copyOf(versionIds);
        this.syncConfiguration = syncConfiguration;
        this.startDate = startDate;
        this.releaseDate = releaseDate;
        this.name = name;
    }

    @Override
    public Set<String> getVersionIds() {
        return versionIds;
    }

    @Override
    public ValidReleaseSyncRequest getSyncConfiguration() {
        return syncConfiguration;
    }

    @Override
    public Long getStartDate() {
        return startDate;
    }

    @Override
    public Long getReleaseDate() {
        return releaseDate;
    }

    @Override
    public String getName() {
        return name;
    }
}
