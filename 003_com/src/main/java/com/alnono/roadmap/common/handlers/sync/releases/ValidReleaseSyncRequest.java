package com.alnono.roadmap.common.handlers.sync.releases;

/**
 * Which properties of a release are written to its host versions.
 */
public interface ValidReleaseSyncRequest {

    java.util.List<String> getReleaseIds();

    boolean isSyncName();

    boolean isSyncStartDate();

    boolean isSyncReleaseDate();
}
