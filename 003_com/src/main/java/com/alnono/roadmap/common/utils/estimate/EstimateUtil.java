/*
 * Computes effort totals for work items, either over all stages or for a single stage, from
 * current or original estimate blocks. getTotalEstimate descends to leaf items when asked to
 * recurse and adds up their values. For each leaf it takes the estimate block from the item itself
 * when the item carries enriched estimates, and otherwise loads it from the estimate persistence
 * by item id. It then reduces that block with one of the two static summing methods.
 * computeEstimates runs this for both estimate types in one call.
 */
package com.alnono.roadmap.common.utils.estimate;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;

import java.util.List;
import java.util.Map;

public class EstimateUtil {

    private static final Log LOGGER = Log.with(EstimateUtil.class);

    /**
     * Selects which estimate block is read; ORIGINAL falls back to the current block when no item
     * in the tree has original estimates.
     */
    public enum EstimateType {
        CURRENT,
        ORIGINAL
    }

    private final PortfolioEstimatePersistence estimatePersistence;

    public EstimateUtil(PortfolioEstimatePersistence estimatePersistence) {
        this.estimatePersistence = estimatePersistence;
    }

    /**
     * Returns the total estimate of the given work item. If the work item has children, the returned estimate is the
     * sum of recursively computed estimates over those children.
     *
     * @param workItem        The workItem to compute the estimate for.
     * @param stages          list of stages
     * @param stage           optional filter stage
     * @param stagePercentage percentage a stage has on total estimate
     * @return double
     * @throws Exception .
     */
    public Double getTotalEstimate(IWorkItem workItem, EstimateType estimateType, List<IStage> stages, Map<String, Double> stagePercentage, Optional<IStage> stage, boolean recursive)
            throws Exception {

        // Parents add nothing of their own: with recursion on and at least one child, only the
        // children's totals are summed, so children worth 2 and 3 give 5 even if the parent holds
        // its own estimate. A null or empty child list, or recursive set to false, reads the
        // item's own block instead.
        if (recursive && workItem.getChildren() != null && workItem.getChildren().size() > 0) {
            Double retVal = 0.d;
            for (IWorkItem child : workItem.getChildren()) {
                retVal += getTotalEstimate(child, estimateType, stages, stagePercentage, stage, recursive);
            }
            return retVal;
        }

        IEstimateBlock estimates = getWorkItemEstimatesForType(workItem, estimateType);

        // A present stage narrows the result to that stage's share; otherwise every listed stage
        // is summed.
        if (stage.isPresent()) {
            return getStageEstimateSum(stage.get(), estimates, stagePercentage);
        } else {
            return getTotalEstimateSum(estimates, stages);
        }
    }

    /**
     * CURRENT is always put into the result. ORIGINAL is put only when the item or some descendant
     * flags original estimates, so callers must treat a missing ORIGINAL key as meaning no
     * original data.
     */
    public Map<EstimateType, Double> computeEstimates(IWorkItem workItem, Optional<IStage> stage, List<IStage> stages, Map<String, Double> stagePercentage, boolean recursive)
            throws Exception {
        Map<EstimateType, Double> retVal = Maps.newHashMap();
        LOGGER.info("Computing estimates...");
        if(hasOriginalEstimates(workItem) ) {
            Double remainingEstimate = getTotalEstimate(workItem, EstimateType.CURRENT, stages, stagePercentage, stage, recursive);
            Double originalEstimate = getTotalEstimate(workItem, EstimateType.ORIGINAL, stages, stagePercentage, stage, recursive);

            retVal.put(EstimateType.ORIGINAL, originalEstimate);
            retVal.put(EstimateType.CURRENT, remainingEstimate);

        } else {
            Double currentEstimate = getTotalEstimate(workItem, EstimateType.CURRENT, stages, stagePercentage, stage, recursive);
            retVal.put(EstimateType.CURRENT, currentEstimate);
        }
        return retVal;
    }

    /**
     * Depth-first search of the item tree that stops at the first item whose flag is set.
     */
    private static boolean hasOriginalEstimates(IWorkItem item) {
        if(item.getHasOriginalEstimates()) {
            return true;
        }

        if(item.getChildren() != null) {
            for (IWorkItem child : item.getChildren()) {
                if(hasOriginalEstimates(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For ORIGINAL, the current block is read instead when neither the item nor any descendant has
     * original estimates. The enriched and persisted branches apply the same selection rule.
     */
    private IEstimateBlock getWorkItemEstimatesForType(IWorkItem workItem, EstimateType estimateType) throws Exception {
        if (workItem instanceof IEstimationEnrichedWorkItem) {
            IEstimationEnrichedWorkItem niceWorkItem = ((IEstimationEnrichedWorkItem) workItem);
            if (estimateType == EstimateType.CURRENT) {
                return niceWorkItem.getCurrentEstimates();
            }
            if (hasOriginalEstimates(niceWorkItem)) {
                return  niceWorkItem.getOriginalEstimates();
            } else {
                return  niceWorkItem.getCurrentEstimates();
            }
        } else {
            if (estimateType == EstimateType.CURRENT) {
                return estimatePersistence.getCurrentEstimates(workItem.getId());
            }
            if (hasOriginalEstimates(workItem)) {
                return  estimatePersistence.getOriginalEstimates(workItem.getId());
            } else {
                return  estimatePersistence.getCurrentEstimates(workItem.getId());
            }
        }
    }

    /**
     * A block-level total overrides all stage data. Otherwise each stage adds its own stage
     * estimate if it has one, or else the sum of its skills' estimates. For example, stage A with
     * 5, plus stage B with no stage value but skills at 2 and 3, gives 10. Skill values are
     * ignored for any stage that has its own estimate.
     */
    public static Double getTotalEstimateSum(IEstimateBlock estimates, List<IStage> stages) {
        // just sum up
        if(estimates.getTotal().isPresent()) {
            return estimates.getTotal().get().getEstimate();
        }

        double retVal = 0;

        for (IStage stageEntry : stages) {
            Optional<IEstimate> estimateOnStage = estimates.getEstimateForStage(stageEntry.getId());

            if(estimateOnStage.isPresent()) {
                retVal += estimateOnStage.get().getEstimate();
            } else {
                if (stageEntry.getSkills() != null && stageEntry.getSkills().size() > 0) {
                    for (ISkill skill : stageEntry.getSkills()) {
                        Optional<IEstimate> estimateOnSkill = estimates.getEstimateForSkill(skill.getId());

                        if(estimateOnSkill.isPresent()) {
                            retVal += estimateOnSkill.get().getEstimate();
                        }
                    }
                }
            }

        }

        return retVal;
    }

    /**
     * With a block total, the share is the total times the map value for the stage id, used as a
     * plain multiplier: a total of 10 and a value of 0.3 give 3. The map must contain the stage
     * id, because a null value cannot be unboxed. Without a total, the stage estimate is read,
     * then the summed skill estimates, and 0 is returned when the stage has no skills.
     */
    public static Double getStageEstimateSum(IStage stage, IEstimateBlock estimates, Map<String, Double> stagePercentages) {

        if(estimates.getTotal().isPresent()) {
            return estimates.getTotal().get().getEstimate() * stagePercentages.get(stage.getId());
        }

        Optional<IEstimate> estimateOnStage = estimates.getEstimateForStage(stage.getId());

        if(estimateOnStage.isPresent()) {
            return estimateOnStage.get().getEstimate();
        } else {
            if (stage.getSkills() != null && stage.getSkills().size() > 0) {
                Double retVal = 0.d;
                for (ISkill skill : stage.getSkills()) {
                    Optional<IEstimate> estimateOnSkill = estimates.getEstimateForSkill(skill.getId());

                    if(estimateOnSkill.isPresent()) {
                        retVal += estimateOnSkill.get().getEstimate();
                    }
                }
                return retVal;
            }
        }
        return 0.d;
    }

}
