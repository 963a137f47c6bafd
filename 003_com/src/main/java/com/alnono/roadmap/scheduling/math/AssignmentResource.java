package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.util.SortableId;

/**
 * A resource as the assignment search sees it: its skills and its free work per slot.
 */
public interface AssignmentResource extends IWorkResource, SortableId {
}
