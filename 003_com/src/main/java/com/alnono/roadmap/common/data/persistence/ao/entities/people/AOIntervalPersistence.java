/*
 * Adds stored time intervals for scheduling: presence and absence intervals belong to a person,
 * availability intervals to a team resource. Each add method creates a row through the Active
 * Objects accessor and resolves the owner from its string id with AOQueries.get. It then copies
 * the dates, plus the share of time for availability, and saves the row. Nothing is updated or
 * removed here. Dates are stored as given, and any ordering of start and end is left to the
 * caller.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbsenceIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAvailabilityIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPresenceIntervalPersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOIntervalPersistence implements PortfolioPresenceIntervalPersistence, PortfolioAbsenceIntervalPersistence,
        PortfolioAvailabilityIntervalPersistence {

    private final ActiveObjectsUtilities utilities;

    @Autowired
    public AOIntervalPersistence(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    @Override
    public void addPresence(String personId, Long startDate, Long endDate) {
        AOPresence presence = utilities.getAccessor().create(AOPresence.class);
        // An unknown person id makes Optional.get() inside person() throw IllegalStateException.
        presence.setAOPerson(person(personId));
        presence.setStartDate(startDate);
        presence.setEndDate(endDate);
        presence.save();
    }

    @Override
    public void addAbsence(String personId, Long startDate, Long endDate) {
        AOAbsence absence = utilities.getAccessor().create(AOAbsence.class);
        absence.setAOPerson(person(personId));
        absence.setStartDate(startDate);
        absence.setEndDate(endDate);
        absence.save();
    }

    @Override
    public void addAvailability(String resourceId, Long startDate, Long endDate, Double availability) {
        AOAvailability interval = utilities.getAccessor().create(AOAvailability.class);
        // Same lookup as person() but for the resource row; an unknown resource id throws
        // IllegalStateException from get().
        interval.setAOResource(AOQueries.get(utilities.getAccessor().getEntityManager(), AOResource.class, resourceId).get());
        interval.setStartDate(startDate);
        interval.setEndDate(endDate);
        interval.setAvailability(availability);
        interval.save();
    }

    /**
     * Looks up the person row by id in the accessor's entity manager and unwraps the Optional.
     */
    private AOPerson person(String personId) {
        return AOQueries.get(utilities.getAccessor().getEntityManager(), AOPerson.class, personId).get();
    }
}
