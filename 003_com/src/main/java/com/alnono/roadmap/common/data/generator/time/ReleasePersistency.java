/*
 * Maps a release configuration onto a new release in a stream and persists it, returning the
 * persisted release. Fixed start and end dates, a delta start date and a primary version are each
 * copied only when present, so any absent value stays as the all-null constructor arguments left
 * it.
 */
package com.alnono.roadmap.common.data.generator.time;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.rest.entities.releases.RestRelease;

import javax.annotation.concurrent.Immutable;

@Immutable
class ReleasePersistency {

    private final PortfolioReleasePersistence releasePersistence;

    ReleasePersistency(PortfolioReleasePersistence releasePersistence) {
        this.releasePersistence = releasePersistence;
    }

    public IRelease persistRelease(IReleaseConfiguration configuration, IStream stream, int index, IPlan plan) throws PersistenceException {
        IRelease release = new RestRelease(null, null, null, null, null, null, null);

        String title = configuration.getTitle();
        release.setTitle(title);

        Optional<Long> startDate = configuration.getStartDate();
        if (startDate.isPresent()) {
            release.setFixedStartDate(startDate.get());
        }

        Optional<Long> endDate = configuration.getEndDate();
        if (endDate.isPresent()) {
            release.setFixedEndDate(endDate.get());
        }

        // The delta goes into the delta start date field, separate from the fixed start date; both
        // may be set on the same release.
        Optional<Long> delta = configuration.getDelta();
        if (delta.isPresent()) {
            release.setDeltaStartDate(delta.get());
        }

        Optional<String> primaryVersion = configuration.getPrimaryVersion();
        if (primaryVersion.isPresent()) {
            release.setPrimaryVersion(primaryVersion.get());
        }

        // The caller's index becomes the sort order, widened from int to long; index 2 yields sort
        // order 2L, so releases sort by the position their caller assigns.
        release.setSortOrder((long) index);

        release.setStream(stream);

        IRelease persistedRelease = releasePersistence.persist(release);
        return persistedRelease;
    }
}
