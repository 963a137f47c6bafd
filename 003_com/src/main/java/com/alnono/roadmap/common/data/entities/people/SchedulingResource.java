/*
 * A resource as the scheduling reads it: person id, availability, availability intervals, sort
 * order.
 */
package com.alnono.roadmap.common.data.entities.people;

import java.util.List;

public interface SchedulingResource {

    String getId();

    String getPersonId();

    Double getAvailability();

    List<? extends SchedulingAvailability> getAvailabilityIntervals();

    Long getSortOrder();
}
