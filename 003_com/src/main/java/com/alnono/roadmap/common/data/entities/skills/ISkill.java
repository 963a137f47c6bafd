/*
 * A skill of a stage with an editable title and percentage; its stage can be set and read back.
 */
package com.alnono.roadmap.common.data.entities.skills;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

public interface ISkill extends IIdentifiable, SchedulingSkill {

    String getTitle();

    void setTitle(String title);

    Double getPercentage();

    void setPercentage(Double percentage);

    void setStage(IStage stage);

    IStage getStage();
}
