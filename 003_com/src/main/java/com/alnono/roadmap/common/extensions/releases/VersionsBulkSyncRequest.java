package com.alnono.roadmap.common.extensions.releases;

import com.alnono.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;

import java.util.Set;

/**
 * Values of a release to write to host versions; dates in milliseconds UTC.
 */
public interface VersionsBulkSyncRequest {

    Set<String> getVersionIds();

    ValidReleaseSyncRequest getSyncConfiguration();

    Long getStartDate();

    Long getReleaseDate();

    String getName();
}
