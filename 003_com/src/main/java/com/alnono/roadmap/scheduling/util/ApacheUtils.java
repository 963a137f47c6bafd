package com.alnono.roadmap.scheduling.util;

import com.alnono.util.collection.PrimitivesMap;
import com.google.common.collect.Sets;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.Relationship;

/**
 * Helpers to build commons-math3 linear programs.
 */
public final class ApacheUtils {
    private ApacheUtils() {
    }

    /**
     * Coefficients of 1 at the given variable columns, 0 elsewhere.
     */
    public static double[] createOneCoefficients(Collection<Integer> indices, int variableCount) {
        double[] coefficients = new double[variableCount];
        for (int index : indices) {
            coefficients[index] = 1;
        }
        return coefficients;
    }

    /**
     * Coefficients of 1 at the columns of the given variables, 0 elsewhere.
     */
    public static double[] createSetCoefficients(Collection<? extends HasIndex> variables, int variableCount) {
        double[] coefficients = new double[variableCount];
        for (HasIndex variable : variables) {
            coefficients[variable.getIndex()] = 1;
        }
        return coefficients;
    }

    /**
     * One constraint per key of the limits: the sum of the key's columns relates to the key's limit. A key without
     * columns yields a constraint on an empty sum.
     */
    public static <K> Set<LinearConstraint> createLinearConstraintsForLimits(Map<K, Set<Integer>> indices,
            PrimitivesMap<K> limits, int variableCount, Relationship relationship) {
        Set<LinearConstraint> constraints = Sets.newHashSet();
        for (K key : limits.keySet()) {
            Set<Integer> keyIndices = indices.get(key);
            double[] coefficients = keyIndices == null ? new double[variableCount]
                    : createOneCoefficients(keyIndices, variableCount);
            constraints.add(new LinearConstraint(coefficients, relationship, limits.get(key)));
        }
        return constraints;
    }
}
