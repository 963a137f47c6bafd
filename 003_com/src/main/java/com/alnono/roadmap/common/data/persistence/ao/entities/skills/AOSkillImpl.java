/*
 * Supplies the ignored stage accessors of AOSkill by translating between the IStage view and the
 * row's AOStage column.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;

public class AOSkillImpl extends AOIdentifiableImpl<ISkill> {

    private final AOSkill skill;

    public AOSkillImpl(AOSkill skill) {
        super(skill);
        this.skill = skill;
    }

    public IStage getStage() {
        return skill.getAOStage();
    }

    /**
     * Hands the relation to setExplicitRelation with a callback that stores whichever AOStage row
     * it resolves into the skill's stage column.
     */
    public void setStage(IStage stage) {
        setExplicitRelation(stage, AOStage.class, new IRelationCallback<AOStage>() {
            @Override
            public void apply(AOStage dbRelation) {
                skill.setAOStage(dbRelation);
            }
        });
    }

    /**
     * Null when idOf yields no id for the stage reference.
     */
    public String getStageId() {
        return AOQueries.idOf(skill.getAOStage()).orNull();
    }
}
