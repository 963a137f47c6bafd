/*
 * Holds the stage-to-type and skill-to-type maps built for a plan, and answers which resource
 * types belong to a given stage.
 */
package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.google.common.collect.BiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.Map;
import java.util.Set;

class ResourceTypeMapping implements IResourceTypeMapping {

    private final BiMap<SchedulingStage, IResourceType> stageToTypeMap;

    private final BiMap<SchedulingSkill, IResourceType> skillToTypeMap;

    ResourceTypeMapping(BiMap<SchedulingStage, IResourceType> stageToTypeMap, BiMap<SchedulingSkill, IResourceType> skillToTypeMap) {
        this.stageToTypeMap = stageToTypeMap;
        this.skillToTypeMap = skillToTypeMap;
    }

    /**
     * Returns the map itself, not a copy, so a caller's change is seen by every other user of this
     * mapping.
     */
    @Override
    public BiMap<SchedulingSkill, IResourceType> getSkillTypeMapping() {
        return skillToTypeMap;
    }

    @Override
    public BiMap<SchedulingStage, IResourceType> getStageTypeMapping() {
        return stageToTypeMap;
    }

    /**
     * True only when neither map holds an entry, for example when the plan has no stages.
     */
    @Override
    public boolean isEmpty() {
        return stageToTypeMap.isEmpty() && skillToTypeMap.isEmpty();
    }

    @Override
    public Set<IResourceType> getResourceTypesForStage(SchedulingStage stage) {
        // A stage in the stage map has exactly one placeholder type, so the result holds one
        // element. Otherwise each skill's stage id is matched against the stage id, which scans
        // every skill and yields an empty set for an unknown stage. Both branches return a new
        // set.
        if (stageToTypeMap.containsKey(stage)) {
            return Sets.newHashSet(stageToTypeMap.get(stage));
        } else {
            Set<IResourceType> filtered = Sets.newHashSet();
            for (Map.Entry<SchedulingSkill, IResourceType> entry : skillToTypeMap.entrySet()) {
                if (entry.getKey().getStageId().equals(stage.getId())) {
                    filtered.add(entry.getValue());
                }
            }
            return filtered;
        }
    }
}
