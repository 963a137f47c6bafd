package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.google.common.collect.BiMap;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.Set;

/**
 * Maps skills, and stages without skills, to the resource types of the scheduling.
 */
public interface IResourceTypeMapping {

    BiMap<SchedulingSkill, IResourceType> getSkillTypeMapping();

    BiMap<SchedulingStage, IResourceType> getStageTypeMapping();

    boolean isEmpty();

    Set<IResourceType> getResourceTypesForStage(SchedulingStage stage);
}
