/*
 * Declares the ActiveObjects row for a stage of a plan. Title, color, percentage, sort order and
 * the plan reference are columns. The @Ignore methods have no column and are computed by
 * AOStageImpl, which @Implementation names.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored stage of a plan.
 */
@Implementation(AOStageImpl.class)
public interface AOStage extends AOIdentifiable, IStage {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    @Override
    String getColor();

    @Override
    void setColor(String color);

    @Override
    Double getPercentage();

    @Override
    void setPercentage(Double percentage);

    @Override
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    /**
     * The stored plan link behind the ignored getPlan and setPlan.
     */
    AOPlan getAOPlan();

    void setAOPlan(AOPlan plan);

    @Override
    @Ignore
    IPlan getPlan();

    @Override
    @Ignore
    void setPlan(IPlan plan);

    /**
     * Has no column; the skills are queried from the skill rows that point at this stage.
     */
    @Override
    @Ignore
    List<ISkill> getSkills();
}
