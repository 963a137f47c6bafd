/*
 * Builds a tree of estimate values for a plan: a "total" root, one node per plan stage, and under
 * each stage one node per skill. A node either carries its own selfValue, in which case its
 * children are never built, or holds sub-estimates. The tree is built top-down by the createFrom
 * overloads. aggregateSums then totals it bottom-up, and splitPercentages gives each child its
 * share of its parent's sum. Values come either from an estimate block or from per-stage
 * percentages of a total. Nodes change only through private setters while the tree is being built.
 */
package com.alnono.roadmap.common.utils.estimate;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class EstimateData {

    /**
     * "total" for the root, otherwise a stage or skill id.
     */
    private final String id;

    /**
     * Null means the node's value lives in sum instead; each node has exactly one of the two set.
     */
    private Double selfValue;
    /**
     * Set only on nodes with sub-estimates; it stays null on nodes that have a selfValue.
     */
    private Double sum;
    /**
     * A fraction of the parent's sum, such as 0.25, not a 0 to 100 value. It stays null on the
     * root.
     */
    private Double percentOfSum;

    /**
     * Stays null on nodes that have a selfValue; when set, the list is never empty.
     */
    private List<EstimateData> subEstimates;

    private EstimateData(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public Double getSelfValue() {
        return this.selfValue;
    }

    public Double getSum() {
        return this.sum;
    }

    public Double getPercentOfSum() {
        return this.percentOfSum;
    }

    public List<EstimateData> getSubEstimates() {
        return this.subEstimates;
    }

    private void setSelfValue(Double selfValue) {
        this.selfValue = selfValue;
    }

    private void setSum(Double sum) {
        this.sum = sum;
    }

    private void setPercentOfSum(Double percentOfSum) {
        this.percentOfSum = percentOfSum;
    }

    private void setSubEstimates(List<EstimateData> list) {
        this.subEstimates = list;
    }

    /**
     * A total found in the block becomes the root's selfValue, and then no stage or skill nodes
     * are built at all. Otherwise each stage takes its own estimate if present, and skills are
     * read only for stages without one.
     */
    public static EstimateData createFrom(
        IPlan plan,
        final IEstimateBlock estimates) {

        return createFrom(plan, getEstimateValue(estimates.getTotal()), new Function<IStage, Double>() {
            @Override
            public Double apply(@Nullable final IStage stage) {

                return getEstimateValue(estimates.getEstimateForStage(stage.getId()));
            }
        }, new Function<ISkill, Double>() {
            @Override
            public Double apply(@Nullable final ISkill skill) {

                return getEstimateValue(estimates.getEstimateForSkill(skill.getId()));
            }
        });
    }

    /**
     * For example, total 40 and a stage percentage of 0.25 give 10. A stage missing from the map
     * gets 0. The stage function never returns null, so skill nodes are never built and the null
     * skill function is never called.
     */
    public static EstimateData createForStagePercentages(final IPlan plan, final Map<String, Double> stagePercentages, final double total) {

        return createFrom(plan, null, new Function<IStage, Double>() {
            @Override
            public Double apply(@Nullable final IStage stage) {

                double percentage = Objects.firstNonNull(stagePercentages.get(stage.getId()), 0D);
                return total * percentage;
            }
        }, null);
    }

    private static EstimateData createFrom(
        IPlan plan,
        Double totalEstimate,
        final Function<IStage, Double> stageEstimateFunction,
        final Function<ISkill, Double> skillEstimateFunction) {

        EstimateData root = new EstimateData("total");

        // add stages
        if (totalEstimate != null) {

            root.setSelfValue(totalEstimate);
        }
        else if (plan.getStages().size() > 0) {

            List<EstimateData> stageNodes = Lists.newArrayList(Iterables.transform(plan.getStages(), new Function<IStage, EstimateData>() {
                @Override
                public EstimateData apply(@Nullable IStage stage) {

                    return createFrom(stage, stageEstimateFunction, skillEstimateFunction);
                }
            }));

            root.setSubEstimates(stageNodes);
        }
        else {

            root.setSelfValue(0D);
        }

        // aggregate values
        aggregateSums(root);

        // dispatch percentages
        splitPercentages(root);

        return root;
    }

    private static EstimateData createFrom(
        final IStage stage,
        final Function<IStage, Double> stageEstimateFunction,
        final Function<ISkill, Double> skillEstimateFunction) {

        EstimateData stageNode = new EstimateData(stage.getId());

        // A null stage estimate means there is no stage-level value, so the stage falls back to
        // its skills.
        Double stageEstimate = stageEstimateFunction.apply(stage);

        if (stageEstimate != null) {

            stageNode.setSelfValue(stageEstimate);
        }
        else if (stage.getSkills().size() > 0) {

            List<EstimateData> skillNodes = Lists.newArrayList(Iterables.transform(stage.getSkills(), new Function<ISkill, EstimateData>() {
                @Override
                public EstimateData apply(@Nullable ISkill skill) {

                    return createFrom(skill, skillEstimateFunction);
                }
            }));

            stageNode.setSubEstimates(skillNodes);
        }
        else {

            stageNode.setSelfValue(0D);
        }

        return stageNode;
    }

    /**
     * Skill nodes are always leaves. A missing estimate becomes 0, so they never have a null
     * selfValue.
     */
    private static EstimateData createFrom(ISkill skill, Function<ISkill, Double> skillEstimateFunction) {

        EstimateData skillNode = new EstimateData(skill.getId());

        Double skillEstimate = skillEstimateFunction.apply(skill);

        if (skillEstimate != null) {

            skillNode.setSelfValue(skillEstimate);
        }
        else {

            skillNode.setSelfValue(0D);
        }

        return skillNode;
    }

    /**
     * A null Optional and an absent one both give null, meaning no estimate exists at this level.
     */
    private static Double getEstimateValue(Optional<IEstimate> estimate) {

        if (estimate != null && estimate.isPresent()) {

            return estimate.get().getEstimate();
        }

        return null;
    }

    /**
     * Post-order, so each child's sum exists before the parent reads it. For example, a stage with
     * skills 3 and 5 gets sum 8. A root holding that stage plus a stage with selfValue 2 gets sum
     * 10.
     */
    private static void aggregateSums(EstimateData node) {

        if (node.getSubEstimates() != null) {

            double sum = 0;

            for (EstimateData subNode : node.getSubEstimates()) {

                aggregateSums(subNode);

                if (subNode.getSelfValue() != null) {

                    sum += subNode.getSelfValue();
                }
                else {

                    sum += subNode.getSum();
                }
            }

            node.setSum(sum);
        }
    }

    /**
     * Only nodes with a sum have children. For example, a child worth 2 under a sum of 10 gets
     * 0.2. A zero sum gives every child 0 instead of dividing by zero.
     */
    private static void splitPercentages(EstimateData node) {

        Double sum = node.getSum();
        if (sum != null) {

            for (EstimateData subNode : node.getSubEstimates()) {

                // apply to subNode
                if (sum > 0) {

                    double entry;
                    if (subNode.getSelfValue() != null) {

                        entry = subNode.getSelfValue();
                    }
                    else {

                        entry = subNode.getSum();
                    }

                    subNode.setPercentOfSum(entry / sum);
                }
                else {

                    subNode.setPercentOfSum(0D);
                }

                // recursion
                splitPercentages(subNode);
            }
        }
    }
}
