/*
 * Holds an LP problem as built for the search, copying the weights on the way in and out so the
 * array cannot be changed through this object. The lists and maps are wrapped as read-only views
 * but not copied, and the Set keys inside the maps stay as passed.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariable;
import com.alnono.roadmap.scheduling.math.lp.WeightedAssignmentLpProblem;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
class ImmutableWeightedAssignmentLpProblem implements WeightedAssignmentLpProblem {
    private final List<LpAssignmentVariable> variables;
    private final double[] weights;
    private final Map<Set<Integer>, Float> demands;
    private final Map<Set<Integer>, Float> limits;

    ImmutableWeightedAssignmentLpProblem(List<LpAssignmentVariable> variables, double[] weights,
            Map<Set<Integer>, Float> demands, Map<Set<Integer>, Float> limits) {
        this.variables = Collections.unmodifiableList(variables);
        this.weights = weights.clone();
        this.demands = Collections.unmodifiableMap(demands);
        this.limits = Collections.unmodifiableMap(limits);
    }

    @Override
    public List<LpAssignmentVariable> getVariables() {
        return variables;
    }

    @Override
    public double[] getWeights() {
        // Returns a fresh copy on each call, so callers may change it freely.
        return weights.clone();
    }

    @Override
    public Map<Set<Integer>, Float> getDemands() {
        return demands;
    }

    @Override
    public Map<Set<Integer>, Float> getLimits() {
        return limits;
    }
}
