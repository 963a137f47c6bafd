package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariable;
import java.util.List;
import java.util.Map;

/**
 * The slots used and the work of each resource, type and stage task over them.
 */
public interface AssignmentProblemSolution {
    List<Integer> getTimeIndices();

    Map<LpAssignmentVariable, Float> getAssignedWork();
}
