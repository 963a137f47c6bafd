/*
 * A stage of a plan with title, color and percentage. getSkills narrows the scheduling view's list
 * to stored ISkill entities, which EstimatePersistency searches by title.
 */
package com.alnono.roadmap.common.data.entities.skills;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.common.ITitled;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

import java.util.List;

public interface IStage extends IIdentifiable, ITitled, SchedulingStage {

    String getTitle();

    void setTitle(String title);

    String getColor();

    void setColor(String color);

    void setPercentage(Double percentage);

    void setPlan(IPlan plan);

    IPlan getPlan();

    @Override
    List<ISkill> getSkills();
}
