package com.alnono.roadmap.scheduling.util;

import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import java.util.Set;

/**
 * Something that books work assignments on resources.
 */
public interface IWorkAssignable {
    Set<IWorkAssignment> getWorkAssignments();
}
