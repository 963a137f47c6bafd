package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;

import java.util.List;
import java.util.Map;

/**
 * Distributes a stage's work over its skills: the skills carry no shares of their own, so each
 * gets an equal part.
 */
class PercentableDistributionExtractor {

    private PercentableDistributionExtractor() {
    }

    static Map<SchedulingSkill, Float> createPercentageMap(List<? extends SchedulingSkill> skills) {
        Map<SchedulingSkill, Float> percentages = Maps.newHashMap();
        if (skills == null || skills.isEmpty()) {
            return percentages;
        }
        float share = 1f / skills.size();
        for (SchedulingSkill skill : skills) {
            percentages.put(skill, share);
        }
        return percentages;
    }
}
