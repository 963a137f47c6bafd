package com.alnono.roadmap.common.utils.estimate;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemStatus;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Takes all the data needed to compute a suggestion and filters currently estimated values out, leaving only real
 * suggestions.
 */
final class EstimateReplanningSuggestionBuilder {

    /**
     * Keys estimates by target id as a string, so they match the string keys of the suggestion
     * maps. Maps.uniqueIndex throws if two estimates share a target id.
     */
    private static final Function<IEstimate, String> ESTIMATE_INDEX_FUNCTION = new Function<IEstimate, String>() {
        @Override
        public String apply(@Nullable IEstimate estimate) {
            return String.valueOf(estimate.getTargetId());
        }
    };

    /**
     * Turns raw suggested values into a suggestion that holds only real changes. A null total or
     * null status in the result means nothing to change.
     */
    static EstimateReplanningSuggestion build(IEstimateBlock estimates, IPlan plan,
            Optional<WorkItemStatus> suggestedStatus, Double suggestedTotalEstimate,
            Map<String, Double> suggestedStageValues, Map<String, Double> suggestedSkillValues) {
        // let's first of all create our objects.
        Map<String, IEstimate> suggestedStageEstimates = toEstimateObjects(suggestedStageValues);
        // Suggestion keys must parse as ints, because toEstimateObjects builds each RestEstimate
        // from the key.
        Map<String, IEstimate> suggestedSkillEstimates = toEstimateObjects(suggestedSkillValues);
        // Existing stage and skill estimates are indexed the same way, so suggestions can be
        // looked up against them by id.
        Map<String, IEstimate> stageEstimates = Maps.uniqueIndex(estimates.getStages(), ESTIMATE_INDEX_FUNCTION);
        Map<String, IEstimate> skillEstimates = Maps.uniqueIndex(estimates.getSkills(), ESTIMATE_INDEX_FUNCTION);

        // now let's compute the total estimate.
        Double total = processTotalSuggestion(estimates.getTotal(), suggestedTotalEstimate);
        // next, stage estimates.
        Map<String, IEstimate> stages = processStageSuggestions(stageEstimates, suggestedStageEstimates);
        // and finally skillstage estimates. we have to do this last one so we know if a stage is untouched, which we
        // need for this.
        Map<String, IEstimate> skills = processSkillSuggestions(plan, skillEstimates, suggestedSkillEstimates,
                stageEstimates, stages);

        // then we check if our workitem shall be completed.
        Integer status = null;
        // Only a COMPLETED status is suggested. OPEN or absent leaves the status null, and the
        // stored status is then not changed.
        if (suggestedStatus.isPresent() && WorkItemStatus.COMPLETED == suggestedStatus.get()) {
            status = WorkItemStatus.COMPLETED.value();
        }

        return new EstimateReplanningSuggestion(status, total, stages, skills);
    }

    /**
     * A suggested skill value is kept when it differs from the existing estimate at two decimals,
     * or when there is no existing estimate and it is nonzero. A zero is kept only under the stage
     * rule below. The last parameter is expected to be the filtered stage suggestions, not the raw
     * ones.
     */
    static Map<String, IEstimate> processSkillSuggestions(IPlan plan, Map<String, IEstimate> skillEstimates,
            Map<String, IEstimate> suggestedSkillEstimates, Map<String, IEstimate> stageEstimates,
            Map<String, IEstimate> suggestedStageEstimates) {
        // First pass: for every skill of every plan stage, record its parent stage and whether any
        // skill of that stage already has an estimate.
        Map<String, Boolean> skillHasNeighborEstimates = Maps.newHashMap();
        Map<String, String> skillToParentStage = Maps.newHashMap();
        // Skills that belong to no plan stage get no entry in either lookup map.
        for (IStage stage : plan.getStages()) {
            boolean hasEstimates = false;
            for (ISkill skill : stage.getSkills()) {
                if (skillEstimates.containsKey(skill.getId())) {
                    hasEstimates = true;
                    break;
                }
            }

            for (ISkill skill : stage.getSkills()) {
                skillToParentStage.put(skill.getId(), stage.getId());
                skillHasNeighborEstimates.put(skill.getId(), hasEstimates);
            }
        }

        Map<String, IEstimate> retVal = Maps.newHashMap();
        for (String skillId : suggestedSkillEstimates.keySet()) {
            boolean add = false;
            Double val = suggestedSkillEstimates.get(skillId).getEstimate();
            if (skillEstimates.containsKey(skillId)) {
                // check if it differs.
                Double origVal = skillEstimates.get(skillId).getEstimate();
                // Values are compared at hundredths, so 2.004 and 1.996 (both 200) count as
                // unchanged.
                if (!estimateEquals(val, origVal)) {
                    add = true;
                } else {
                    // == unboxes, so -0.0 also counts as zero here. Double.equals compares bit
                    // patterns and tells -0.0 from 0.0.
                    if ((val == 0d) && !(val.equals(origVal))) {
                        // special case - if both are 0 but not equal, that means we have -0 vs 0
                        add = true;
                    }
                }
            } else {
                // no existing estimate: add if not 0. a 0 value is only added if no skill of the same stage has an
                // estimate and the parent stage has an estimate but no suggestion.
                if (val != 0d) {
                    add = true;
                } else {
                    // The Boolean may be missing for a skill outside the plan stages, and unboxing
                    // null would throw. Missing counts as no neighbours.
                    boolean hasNeighbours = (skillHasNeighborEstimates.get(skillId) != null)
                            && skillHasNeighborEstimates.get(skillId);
                    boolean hasParentSuggestion = suggestedStageEstimates.containsKey(skillToParentStage.get(skillId));
                    boolean hasParentEstimate = stageEstimates.containsKey(skillToParentStage.get(skillId));

                    // Keeping this zero records an explicit breakdown of an estimated stage that
                    // has no skill estimates yet.
                    if (!hasNeighbours && !hasParentSuggestion && hasParentEstimate) {
                        add = true;
                    }
                }
            }

            if (add) {
                retVal.put(skillId, suggestedSkillEstimates.get(skillId));
            }
        }

        return retVal;
    }

    /**
     * A suggested stage value is kept when it differs from the existing estimate at two decimals,
     * or when it is new and nonzero. When no stage has any estimate yet, every suggestion is kept,
     * zeros included.
     */
    static Map<String, IEstimate> processStageSuggestions(Map<String, IEstimate> stageEstimates,
            Map<String, IEstimate> suggestedStageEstimates) {
        Map<String, IEstimate> retVal = Maps.newHashMap();
        for (String stageId : suggestedStageEstimates.keySet()) {
            IEstimate estimate = suggestedStageEstimates.get(stageId);
            Double val = estimate.getEstimate();
            boolean add = false;

            if (stageEstimates.containsKey(stageId)) {
                // check if it differs.
                Double origVal = stageEstimates.get(stageId).getEstimate();
                if (!estimateEquals(val, origVal)) {
                    add = true;
                } else {
                    if ((val == 0d) && !(val.equals(origVal))) {
                        // special case - if both are 0 but not equal, that means we have -0 vs 0
                        add = true;
                    }
                }
            } else {
                // no existing estimate: add if not 0 or if no stage has an estimate at all.
                if (val != 0 || stageEstimates.size() == 0) {
                    add = true;
                }
            }

            if (add) {
                retVal.put(stageId, suggestedStageEstimates.get(stageId));
            }
        }

        return retVal;
    }

    /**
     * Returns the total to store, or null for no change. With no existing total, the suggestion is
     * returned as is, including null and zero.
     */
    static Double processTotalSuggestion(Optional<IEstimate> totalEstimate, Double suggestedTotalEstimate) {
        // if an estimate exists and the suggestion is the same, it's not going to be added.
        // a 0 suggestion is still added if it differs from the existing value only in sign.
        if (totalEstimate.isPresent() && suggestedTotalEstimate != null) {
            if (estimateEquals(suggestedTotalEstimate, totalEstimate.get().getEstimate())) {
                // Example: existing 0.0 and suggested -0.0 round equal, but Double.equals differs,
                // so -0.0 is still returned.
                if (suggestedTotalEstimate != 0d || suggestedTotalEstimate.equals(totalEstimate.get().getEstimate())) {
                    return null;
                }
            }
        }

        return suggestedTotalEstimate;
    }

    private static Map<String, IEstimate> toEstimateObjects(Map<String, Double> estimateValues) {
        Map<String, IEstimate> retVal = Maps.newHashMap();
        for (Map.Entry<String, Double> estimate : estimateValues.entrySet()) {
            // A key that is not a decimal int makes Integer.parseInt throw NumberFormatException.
            retVal.put(estimate.getKey(), new RestEstimate(Integer.parseInt(estimate.getKey()), estimate.getValue()));
        }
        return retVal;
    }

    /**
     * Rounds both values to hundredths before comparing, so 3.141 and 3.144 (314 each) are equal.
     * A null existing estimate is never equal. The suggestion must not be null, because
     * multiplying it unboxes.
     */
    private static boolean estimateEquals(Double suggestedEstimate, Double existingEstimate) {
        if (existingEstimate != null) {
            int roundedSuggestion = (int) Math.round(suggestedEstimate * 100);
            int roundedEstimate = (int) Math.round(existingEstimate * 100);
            return roundedSuggestion == roundedEstimate;
        } else {
            return false;
        }
    }
}
