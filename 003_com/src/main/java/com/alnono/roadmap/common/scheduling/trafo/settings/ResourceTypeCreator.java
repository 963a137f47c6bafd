/*
 * Builds the resource types that a plan's stages and skills map to, and returns them as two
 * bidirectional maps wrapped in a ResourceTypeMapping. A stage with skills yields one type per
 * skill, keyed by that skill. A stage without skills yields a single placeholder type, keyed by
 * the stage itself.
 */
package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ResourceType;

import java.util.List;
import java.util.Map;

class ResourceTypeCreator {

    private static final Log LOGGER = Log.with(ResourceTypeCreator.class);

    private static final String DUMMY_ID_PREFIX = "stageSkill-";

    IResourceTypeMapping createSkillToTypeBiMap(List<? extends SchedulingStage> stages, Map<SchedulingSkill, Float> skillToPercentageMap) {
        LOGGER.debug("extract skills from stages: %s", Joiner.on(",").join(stages));
        BiMap<SchedulingSkill, IResourceType> skillToTypeMap = HashBiMap.create();
        BiMap<SchedulingStage, IResourceType> stageToTypeMap = HashBiMap.create();

        for (SchedulingStage stage : stages) {
            List<? extends SchedulingSkill> skills = stage.getSkills();
            // A null or empty skill list takes this branch, so such a stage is found later through
            // the stage map, not the skill map. Its one type has percentage 1 and the fixed sort
            // key "0".
            if (skills == null || skills.isEmpty()) {
                // create dummy distribution skill!
                String dummyId = DUMMY_ID_PREFIX + stage.getId();
                IResourceType type = new ResourceType(dummyId, 1f, stage.getId(), dummyId, true,"0");
                stageToTypeMap.put(stage, type);
            } else {
                String stageSort = stage.getSortOrder().toString();
                for (SchedulingSkill skill : skills) {
                    String id = skill.getId();
                    // Every skill must have an entry in skillToPercentageMap. A missing entry
                    // makes unboxing the null Float throw a NullPointerException.
                    float percentage = skillToPercentageMap.get(skill);
                    // The key orders skills by stage first: stage sort order 2 and skill sort
                    // order 3 give "2-3".
                    String sortKey =
                            stageSort + "-" +
                                    skill.getSortOrder().toString();
                    IResourceType type = new ResourceType(id, percentage, stage.getId(), null, false, sortKey);
                    skillToTypeMap.put(skill, type);
                }
            }
        }
        return new ResourceTypeMapping(stageToTypeMap, skillToTypeMap);
    }

}
