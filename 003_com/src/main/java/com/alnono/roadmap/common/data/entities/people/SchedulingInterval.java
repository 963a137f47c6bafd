package com.alnono.roadmap.common.data.entities.people;

/**
 * A time interval in ms; a null end date means open ended.
 */
public interface SchedulingInterval {

    Long getStartDate();

    Long getEndDate();
}
