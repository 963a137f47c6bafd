package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import java.util.Set;

/**
 * The items to schedule with their dependencies, and what was found while building them.
 */
public interface IBacklog {
    Set<IProcessingItem> getProcessingItems();

    Set<IUnstructuredItem> getUnstructuredItems();

    IDependencyDefinition getDependencyDefinition();

    Set<IScheduleViolation> getViolations();

    Set<IScheduleWarning> getWarnings();
}
