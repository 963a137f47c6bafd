/*
 * Writes one presence interval for a person through the portfolio presence persistence, keyed by
 * the person's id.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPresenceIntervalPersistence;

import java.sql.SQLException;

class PresencePersistency {

    private final PortfolioPresenceIntervalPersistence persistence;

    PresencePersistency(PortfolioPresenceIntervalPersistence persistence) {
        this.persistence = persistence;
    }

    void persistPresence(IPresenceConfiguration configuration, IPerson person, IPlan plan) throws SQLException {
        // A missing start or end date is handed to addPresence as null by orNull.
        persistence.addPresence(person.getId(), configuration.getStartDate().orNull(), configuration.getEndDate().orNull());
    }
}
