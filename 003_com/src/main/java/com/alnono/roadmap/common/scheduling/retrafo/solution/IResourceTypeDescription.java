package com.alnono.roadmap.common.scheduling.retrafo.solution;

/**
 * A resource type as the solution shows it: the skill (or stage type) id and its stage.
 */
public interface IResourceTypeDescription {

    String getId();

    String getStageId();
}
