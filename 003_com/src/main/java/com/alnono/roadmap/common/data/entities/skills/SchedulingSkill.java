/*
 * A skill as the scheduling reads it: id, stage id, sort order.
 */
package com.alnono.roadmap.common.data.entities.skills;

public interface SchedulingSkill {

    String getId();

    String getStageId();

    Long getSortOrder();
}
