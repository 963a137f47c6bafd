/*
 * Builds the values that one release writes to its linked host versions. create collects the
 * version ids from the release's extension links. It then works out the scheduled date span from
 * the plan's scheduling solution and chooses fixed over scheduled dates. The immutable result also
 * carries the sync configuration, so the receiver can tell which values to apply.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingAssignment;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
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
        // The version ids are copied into an immutable set, so later changes to the caller's set
        // do not reach the request.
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

    /**
     * The release's values: its title, and its fixed dates or else the dates the plan's schedule
     * gives its work (first start, last end; none without a schedule).
     */
    public static VersionsBulkSyncRequest create(IRelease release, IStream stream, ValidReleaseSyncRequest syncConfiguration,
            RestSchedulingSolution solution) {
        // A hash set: a version linked twice by the release appears once, and the ids come in no
        // particular order.
        Set<String> versionIds = Sets.newHashSet();
        // The release's link collection must not be null here, since the for-each would throw.
        for (IReleaseExtensionLink link : release.getExtensionLinks()) {
            versionIds.add(link.getExtensionLink());
        }
        Long scheduledStart = null;
        Long scheduledEnd = null;
        // Without a solution both scheduled dates stay null, so only fixed dates can be sent.
        if (solution != null) {
            for (RestSchedulingAssignment assignment : solution.getAssignments()) {
                // For example, assignments of release r1 spanning 100–200 and 50–150 give a
                // scheduled start of 50 and an end of 200. Assignments of other releases are
                // ignored.
                if (release.getId().equals(assignment.getReleaseId())) {
                    scheduledStart = scheduledStart == null ? assignment.getStart() : Math.min(scheduledStart, assignment.getStart());
                    scheduledEnd = scheduledEnd == null ? assignment.getEnd() : Math.max(scheduledEnd, assignment.getEnd());
                }
            }
        }
        // A fixed date wins over the scheduled one, and null means neither exists. For example, a
        // fixed start of 30 with no fixed end gives start 30 and scheduled end 200. The title is
        // always passed as the name; the flags in the configuration decide whether it is used.
        return new VersionsBulkSyncRequestImpl(versionIds, syncConfiguration, release.getFixedStartDate().or(Optional.fromNullable(scheduledStart)).orNull(),
                release.getFixedEndDate().or(Optional.fromNullable(scheduledEnd)).orNull(), release.getTitle());
    }
}
