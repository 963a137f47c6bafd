/*
 * The ability value a person has for a skill or stage.
 */
package com.alnono.roadmap.common.data.entities.people;

public interface SchedulingAbility {

    Double getAbilityValue();
}
