/*
 * Writes one absence interval for a person through the portfolio absence persistence, keyed by the
 * person's id.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbsenceIntervalPersistence;

import java.sql.SQLException;

class AbsencePersistency {

    private final PortfolioAbsenceIntervalPersistence persistence;

    AbsencePersistency(PortfolioAbsenceIntervalPersistence persistence) {
        this.persistence = persistence;
    }

    void persistAbsence(IAbsenceConfiguration configuration, IPerson person, IPlan plan) throws SQLException {
        // A missing start or end date is handed to addAbsence as null by orNull.
        persistence.addAbsence(person.getId(), configuration.getStartDate().orNull(), configuration.getEndDate().orNull());
    }
}
