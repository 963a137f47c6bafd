package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.SchedulingAbility;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * How well a person does the work of a stage or skill (target type "stage" or "skill").
 */
public interface AOAbility extends AOIdentifiable, SchedulingAbility {

    @Override
    Double getAbilityValue();

    void setAbilityValue(Double abilityValue);

    String getTargetType();

    void setTargetType(String targetType);

    Integer getTargetId();

    void setTargetId(Integer targetId);

    AOPerson getAOPerson();

    void setAOPerson(AOPerson person);
}
