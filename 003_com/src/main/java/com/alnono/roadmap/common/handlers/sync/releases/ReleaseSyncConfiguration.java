package com.alnono.roadmap.common.handlers.sync.releases;

import java.util.List;

/**
 * A release sync request as it comes in: which releases, and which of their properties.
 */
public interface ReleaseSyncConfiguration {

    List<String> getReleaseIds();

    boolean isSyncName();

    boolean isSyncStartDate();

    boolean isSyncReleaseDate();
}
