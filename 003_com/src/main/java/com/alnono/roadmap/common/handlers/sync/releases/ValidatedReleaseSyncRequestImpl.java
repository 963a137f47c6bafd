/*
 * Turns a raw release sync configuration into one that names releases and asks for at least one
 * property. validate is the only way to build it: it returns absent for unusable input, and
 * otherwise it returns an instance whose id list is an immutable copy.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A release sync request with releases and at least one property to sync.
 */
public class ValidatedReleaseSyncRequestImpl implements ValidReleaseSyncRequest {

    private final List<String> releaseIds;
    private final boolean syncName;
    private final boolean syncStartDate;
    private final boolean syncReleaseDate;

    /**
     * Private, so an instance exists only after validate's checks. ImmutableList.copyOf throws
     * NullPointerException on a null id.
     */
    private ValidatedReleaseSyncRequestImpl(List<String> releaseIds, boolean syncName, boolean syncStartDate, boolean syncReleaseDate) {
        this.releaseIds = ImmutableList.copyOf(releaseIds);
        this.syncName = syncName;
        this.syncStartDate = syncStartDate;
        this.syncReleaseDate = syncReleaseDate;
    }

    @Override
    public List<String> getReleaseIds() {
        return releaseIds;
    }

    @Override
    public boolean isSyncName() {
        return syncName;
    }

    @Override
    public boolean isSyncStartDate() {
        return syncStartDate;
    }

    @Override
    public boolean isSyncReleaseDate() {
        return syncReleaseDate;
    }

    /**
     * Absent for no request, no or no release ids, or nothing to sync.
     */
    public static Optional<ValidReleaseSyncRequest> validate(ReleaseSyncConfiguration rawConfig) {
        // A null config, null ids or an empty id list all give absent, since there would be
        // nothing to sync.
        if (rawConfig == null || rawConfig.getReleaseIds() == null || rawConfig.getReleaseIds().isEmpty()) {
            return Optional.absent();
        }
        // All three flags being false gives absent. For example, two ids with only the start date
        // flag set pass.
        if (!rawConfig.isSyncName() && !rawConfig.isSyncStartDate() && !rawConfig.isSyncReleaseDate()) {
            return Optional.absent();
        }
        return Optional.<ValidReleaseSyncRequest>of(new ValidatedReleaseSyncRequestImpl(rawConfig.getReleaseIds(),
                rawConfig.isSyncName(), rawConfig.isSyncStartDate(), rawConfig.isSyncReleaseDate()));
    }
}
