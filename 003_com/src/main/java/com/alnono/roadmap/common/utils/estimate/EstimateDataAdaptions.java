/*
 * Plans adjustments of an EstimateData tree toward new target values and records the new leaf
 * values in a changes map keyed by node id; the tree itself is not modified. Each strategy picks
 * per-node targets and passes them to setNodeValue. For a leaf, setNodeValue records a change when
 * the value differs; for a non-leaf, it hands the target to a caller-supplied NodeAdaptionFunction
 * for the next level down. Sums and percentages must already be computed, as
 * EstimateData.createFrom does.
 */
package com.alnono.roadmap.common.utils.estimate;

import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

class EstimateDataAdaptions {

    /**
     * Puts in each child's current selfValue, which is null for children that hold sub-estimates.
     */
    public static void storeStageValues(EstimateData parentNode, Map<String, Double> changes) {

        for (EstimateData node : parentNode.getSubEstimates()) {

            changes.put(node.getId(), node.getSelfValue());
        }
    }

    /**
     * For example, percentOfSum 0.25 with target 40 gives 10. The nodes must be children, since a
     * null percentOfSum fails on unboxing.
     */
    public static void adaptProportionally(List<EstimateData> nodes, double targetValue, Map<String, Double> changes, @Nullable NodeAdaptionFunction nextLevelFunction) {

        for (EstimateData node : nodes) {

            double nodeTargetValue = node.getPercentOfSum() * targetValue;
            setNodeValue(node, nodeTargetValue, changes, nextLevelFunction);
        }
    }

    /**
     * Removes the excess starting from the first child. For example, with sum 10, target 4 and
     * children 3, 5, 2: the remainder is 6, the first child goes to 0 (remainder 3), the second to
     * 2 (remainder 0), and the loop stops. If the target exceeds the sum, the remainder is
     * negative and only the first child grows by it.
     */
    public static void decrementNodeByNode(EstimateData parentNode, double targetValue, Map<String, Double> changes, @Nullable NodeAdaptionFunction nextLevelFunction) {

        double remainingEstimateToReduce = parentNode.getSum() - targetValue;
        for (EstimateData node : parentNode.getSubEstimates()) {

            double currentNodeValue = Objects.firstNonNull(node.getSelfValue(), node.getSum());
            double targetNodeValue = Math.max(0D, currentNodeValue - remainingEstimateToReduce);

            setNodeValue(node, targetNodeValue, changes, nextLevelFunction);

            remainingEstimateToReduce = remainingEstimateToReduce - (currentNodeValue - targetNodeValue);

            // break if we reached our goal
            if (remainingEstimateToReduce == 0D) {

                break;
            }
        }
    }

    /**
     * Only nodes whose id appears in valuePerItem are touched.
     */
    public static void setNodesToValues(List<EstimateData> nodes, Map<String, Double> valuePerItem, Map<String, Double> changes, @Nullable NodeAdaptionFunction nextLevelFunction) {

        for (EstimateData node : nodes) {

            Double value = valuePerItem.get(node.getId());
            if (value != null) {

                setNodeValue(node, value, changes, nextLevelFunction);
            }
        }
    }

    private static void setNodeValue(EstimateData node, double targetValue, Map<String, Double> changes, @Nullable EstimateDataAdaptions.NodeAdaptionFunction nextLevelFunction) {

        // A node with no selfValue but a zero sum counts as a leaf here and gets its own change
        // entry. A non-leaf with no next-level function records nothing.
        if ((node.getSelfValue() == null) && (node.getSum() != 0D)) {

            // node is no leaf -> adapt sub nodes
            if (nextLevelFunction != null) {

                nextLevelFunction.adaptSubNodes(node, targetValue);
            }
        } else {

            // A change is recorded only when the target differs from the current value, so
            // unchanged nodes leave no entry.
            double selfValue = Objects.firstNonNull(node.getSelfValue(), 0D);

            if (selfValue != targetValue) {

                changes.put(node.getId(), targetValue);
            }
        }
    }

    /**
     * Called with a non-leaf node and the total its sub-estimates should reach, so the caller
     * chooses the strategy used one level down.
     */
    public interface NodeAdaptionFunction {

        void adaptSubNodes(EstimateData node, double targetValue);
    }

}
