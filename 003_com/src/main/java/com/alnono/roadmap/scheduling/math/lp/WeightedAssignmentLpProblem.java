package com.alnono.roadmap.scheduling.math.lp;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Minimize the weighted work so that every demand (a set of variables summing to an amount) is met and no resource
 * (a set of variables) exceeds its limit.
 */
public interface WeightedAssignmentLpProblem {
    List<LpAssignmentVariable> getVariables();

    double[] getWeights();

    Map<Set<Integer>, Float> getDemands();

    Map<Set<Integer>, Float> getLimits();
}
