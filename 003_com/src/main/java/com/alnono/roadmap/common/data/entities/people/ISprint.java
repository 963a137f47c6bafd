/*
 * A stored sprint, bounded by its start and end dates.
 */
package com.alnono.roadmap.common.data.entities.people;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

public interface ISprint extends IIdentifiable {

    Long getStartDate();

    Long getEndDate();
}
