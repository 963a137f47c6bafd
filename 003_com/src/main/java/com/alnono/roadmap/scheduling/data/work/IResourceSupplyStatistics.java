/*
 * Exposes, for each resource type, the set of work resources that offer it.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import java.util.Map;
import java.util.Set;

/**
 * Which resources offer which resource type.
 */
public interface IResourceSupplyStatistics {
    Map<IResourceType, Set<IWorkResource>> getResourceTypeToResourcesMap();
}
