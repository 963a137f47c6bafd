/*
 * Writes one availability interval for a resource, with the share of its time, through the
 * portfolio availability persistence, keyed by the resource's id.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAvailabilityIntervalPersistence;

import java.sql.SQLException;

class AvailabilityPersistency {

    private final PortfolioAvailabilityIntervalPersistence persistence;

    AvailabilityPersistency(PortfolioAvailabilityIntervalPersistence persistence) {
        this.persistence = persistence;
    }

    void persistAvailability(IAvailabilityConfiguration configuration, IResource resource, IPlan plan) throws SQLException {
        // A missing start or end date becomes null through orNull; the availability value is
        // passed on unchanged.
        persistence.addAvailability(resource.getId(), configuration.getStartDate().orNull(),
                configuration.getEndDate().orNull(), configuration.getAvailability());
    }
}
