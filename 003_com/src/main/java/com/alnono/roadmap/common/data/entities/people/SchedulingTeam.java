/*
 * A team as the scheduling reads it: resources, planning mode, velocity, absence adjustments and
 * its sprints.
 */
package com.alnono.roadmap.common.data.entities.people;

import java.util.List;

public interface SchedulingTeam {

    String getId();

    Long getSortOrder();

    List<? extends SchedulingResource> getResources();

    PlanningMode getPlanningMode();

    Double getVelocity();

    Boolean getAutoAdjustToAbsences();

    Double getIncrementalAdjustment();

    List<ISprint> getSprints();
}
