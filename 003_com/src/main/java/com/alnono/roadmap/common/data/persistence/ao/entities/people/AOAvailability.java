package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.SchedulingAvailability;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * A time interval in which a resource gives the team another share of its time.
 */
public interface AOAvailability extends AOIdentifiable, SchedulingAvailability {

    @Override
    Long getStartDate();

    void setStartDate(Long startDate);

    @Override
    Long getEndDate();

    void setEndDate(Long endDate);

    @Override
    Double getAvailability();

    void setAvailability(Double availability);

    AOResource getAOResource();

    void setAOResource(AOResource resource);
}
