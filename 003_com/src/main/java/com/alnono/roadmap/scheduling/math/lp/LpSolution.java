/*
 * Pairs each variable with its value by position, so values[i] belongs to variables.get(i).
 */
package com.alnono.roadmap.scheduling.math.lp;

import java.util.Collections;
import java.util.List;

/**
 * The values of the variables of a solved LP.
 */
public class LpSolution {
    private final List<LpAssignmentVariable> variables;
    private final float[] values;

    public LpSolution(List<LpAssignmentVariable> variables, float[] values) {
        this.variables = Collections.unmodifiableList(variables);
        this.values = values.clone();
    }

    public List<LpAssignmentVariable> getVariables() {
        return variables;
    }

    public float getValue(LpAssignmentVariable variable) {
        int index = variables.indexOf(variable);
        // Lookup is a linear search by equals; a variable missing from the list reads as 0 instead
        // of failing.
        return index < 0 ? 0 : values[index];
    }
}
