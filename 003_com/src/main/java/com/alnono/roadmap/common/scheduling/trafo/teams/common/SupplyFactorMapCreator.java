/*
 * Builds a person's supply map from resource type to supply factor. An empty type mapping yields a
 * single dummy type at the standard factor. Otherwise each skill, then each stage, mapped to a
 * resource type adds that type when the person's ability for it is positive. The map is handed to
 * tryCreate, whose Optional result is returned.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.people.SchedulingAbility;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ResourceType;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;

import java.util.Map;

import javax.annotation.concurrent.Immutable;

@Immutable
public class SupplyFactorMapCreator {
    private static final Log LOGGER = Log.with(SupplyFactorMapCreator.class);

    /**
     * The only non-zero factor ever stored, so abilities act as a yes/no switch rather than a
     * weight.
     */
    static final float STANDARD_FACTOR = 1F;

    public Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> createSupplyMap(SchedulingPerson person, IResourceTypeMapping resourceTypeMapping) {
        LOGGER.debug("create supply map for person: %s", person);
        Map<IResourceType, Float> supplyMap = Maps.newHashMap();

        if (resourceTypeMapping.isEmpty()) {
            // With no skill or stage mapping, the person still supplies one generic type, so the
            // map is not left empty.
            supplyMap.put(ResourceType.DUMMY_TYPE, STANDARD_FACTOR);
            return ImmutableNonEmptyPositiveTroveMap.tryCreate(supplyMap);
        }

        // first put the skills in
        BiMap<SchedulingSkill, IResourceType> skillToTypeBiMap = resourceTypeMapping.getSkillTypeMapping();
        for (Map.Entry<SchedulingSkill, IResourceType> entry : skillToTypeBiMap.entrySet()) {
            SchedulingSkill skill = entry.getKey();
            // Abilities are looked up by skill id; a person lacking the skill adds nothing for its
            // type.
            Optional<? extends SchedulingAbility> abilityForSkill = person.getAbilityForSkill(skill.getId());
            if (abilityForSkill.isPresent()) {
                Double abilityValue = abilityForSkill.get().getAbilityValue();
                float workFactor = getWorkFactor(abilityValue);
                if (workFactor > 0F) {
                    // skillToTypeBiMap.get(skill) is the same value as entry.getValue().
                    supplyMap.put(skillToTypeBiMap.get(skill), workFactor);
                }
            }
        }

        // then the stages
        BiMap<SchedulingStage, IResourceType> stageTypeMapping = resourceTypeMapping.getStageTypeMapping();
        BiMap<SchedulingStage, IResourceType> stageToTypeBiMap = stageTypeMapping;
        for (Map.Entry<SchedulingStage, IResourceType> entry : stageToTypeBiMap.entrySet()) {

            SchedulingStage stage = entry.getKey();
            Optional<? extends SchedulingAbility> abilityForStage = person.getAbilityForStage(stage.getId());
            if (abilityForStage.isPresent()) {
                Double abilityValue = abilityForStage.get().getAbilityValue();
                float workFactor = getWorkFactor(abilityValue);
                if (workFactor > 0F) {
                    // A stage that maps to a type already added by a skill replaces that entry,
                    // but since every stored factor is STANDARD_FACTOR the value does not change.
                    supplyMap.put(stageToTypeBiMap.get(stage), workFactor);
                }
            }
        }

        LOGGER.debug("created supply factor map: %s", RmUtils.toString(supplyMap));

        return ImmutableNonEmptyPositiveTroveMap.tryCreate(supplyMap);
    }

    private float getWorkFactor(Double abilityValue) {
        // Examples: 0.5 gives 1, while 0.0, -2 and null give 0. NaN gives 1 because NaN <= 0.0 is
        // false.
        if (abilityValue != null && !(abilityValue <= 0.0)) {
            return STANDARD_FACTOR;
        }
        return 0F;
    }

}
