/*
 * A stage as the scheduling reads it: id, percentage, sort order, skills.
 */
package com.alnono.roadmap.common.data.entities.skills;

import java.util.List;

public interface SchedulingStage {

    String getId();

    Double getPercentage();

    Long getSortOrder();

    List<? extends SchedulingSkill> getSkills();
}
