package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * A time interval of a person's presence (an open end: present from then on).
 */
public interface AOPresence extends AOIdentifiable, SchedulingInterval {

    @Override
    Long getStartDate();

    void setStartDate(Long startDate);

    @Override
    Long getEndDate();

    void setEndDate(Long endDate);

    AOPerson getAOPerson();

    void setAOPerson(AOPerson person);
}
