/*
 * An interval together with the availability holding during it.
 */
package com.alnono.roadmap.common.data.entities.people;

public interface SchedulingAvailability extends SchedulingInterval {

    Double getAvailability();
}
