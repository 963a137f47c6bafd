package com.alnono.roadmap.common.data.entities.workitems;

import com.google.common.base.Optional;

import java.util.List;

/**
 * The estimates of one work item in one mode: a total, or estimates per stage and per skill.
 */
public interface IEstimateBlock {

    Optional<IEstimate> getTotal();

    List<IEstimate> getStages();

    List<IEstimate> getSkills();

    Optional<IEstimate> getEstimateForStage(String stageId);

    Optional<IEstimate> getEstimateForSkill(String skillId);
}
