/*
 * Declares the ActiveObjects row for a skill. Title, percentage, sort order and the stage
 * reference map to columns. The methods marked @Ignore have no column; through @Implementation
 * they are served by AOSkillImpl from the stored stage reference.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored skill of a stage.
 */
@Implementation(AOSkillImpl.class)
public interface AOSkill extends AOIdentifiable, ISkill {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    @Override
    Double getPercentage();

    @Override
    void setPercentage(Double percentage);

    @Override
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    /**
     * This is the only stored link to the stage, and the ignored stage accessors below read and
     * write through it.
     */
    AOStage getAOStage();

    void setAOStage(AOStage stage);

    @Override
    @Ignore
    IStage getStage();

    @Override
    @Ignore
    void setStage(IStage stage);

    @Override
    @Ignore
    String getStageId();
}
