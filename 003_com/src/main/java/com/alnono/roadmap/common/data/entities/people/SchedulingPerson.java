/*
 * The person data the scheduling reads: an id, presence and absence intervals, and an optional
 * ability per skill id or stage id.
 */
package com.alnono.roadmap.common.data.entities.people;

import com.google.common.base.Optional;

import java.util.List;

public interface SchedulingPerson {

    String getId();

    List<? extends SchedulingInterval> getPresenceIntervals();

    List<? extends SchedulingInterval> getAbsenceIntervals();

    Optional<? extends SchedulingAbility> getAbilityForSkill(String skillId);

    Optional<? extends SchedulingAbility> getAbilityForStage(String stageId);
}
