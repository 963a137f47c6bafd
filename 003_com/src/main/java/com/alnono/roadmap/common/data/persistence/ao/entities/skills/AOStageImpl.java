/*
 * Implements the ignored AOStage methods: a plan view over the stored plan column, and the stage's
 * skills looked up by reference.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.google.common.collect.Lists;

import java.util.List;

public class AOStageImpl extends AOIdentifiableImpl<IStage> {

    private final AOStage stage;

    public AOStageImpl(AOStage stage) {
        super(stage);
        this.stage = stage;
    }

    public IPlan getPlan() {
        return stage.getAOPlan();
    }

    public void setPlan(IPlan plan) {
        // The callback writes the AOPlan row resolved by setExplicitRelation into the stage's plan
        // column.
        setExplicitRelation(plan, AOPlan.class, new IRelationCallback<AOPlan>() {
            @Override
            public void apply(AOPlan dbRelation) {
                stage.setAOPlan(dbRelation);
            }
        });
    }

    public List<ISkill> getSkills() {
        // Returns a fresh list on each call, holding the skills whose stage column matches this
        // stage, in the order findSorted yields.
        return Lists.<ISkill>newArrayList(AOQueries.findSorted(stage.getEntityManager(), AOSkill.class, "aostage", stage));
    }
}
