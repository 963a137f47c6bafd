package com.alnono.roadmap.scheduling.math.lp;

import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.SortableId;

/**
 * Work of a resource on a resource type for a stage task.
 */
public interface LpAssignmentVariable {
    AssignmentResource getResource();

    SortableId getTypeId();

    String getStageTask();
}
