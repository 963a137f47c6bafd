package com.alnono.roadmap.scheduling.data.dep;

import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.Set;

/**
 * defines an abstraction of dependencies between processing items.
 */
public interface IDependencyDefinition {

    /**
     * gets all effort items and stage tasks that must be scheduled.
     * 
     * @return effort items and stage tasks to be scheduled
     */
    Set<IProcessingItem> getProcessingItems();

    /**
     * gets all effort items and stage tasks that the given effort item or stage task depends on transitively or indirectly.
     * 
     * @param processingItem
     *            effort item or stage task
     * @return transitive and indirect prerequisites
     */
    Set<IProcessingItem> getTransitivePrerequisites(IProcessingItem processingItem);

    /**
     * gets all processing items that directly depend on the given processing item, without going multiple levels.
     * 
     * @param processingItem
     *            processing item for which direct dependents are determined
     * @return all directly dependent processing items
     */
    Set<IProcessingItem> getDirectDependees(IProcessingItem processingItem);

    /**
     * gets all processing items that the given processing item depends on directly, without going multiple levels.
     * 
     * @param processingItem
     *            processing item for which direct prerequisites (dependencies) are determined
     * @return all direct prerequisites of the given processing item
     */
    Set<IProcessingItem> getDirectPrerequisites(IProcessingItem processingItem);

    /**
     * gets all processing items that depend on the given processing item: transitively, directly, or indirectly.
     * 
     * @param processingItem
     *            processing item, for which dependents are determined
     * @return transitive dependents of the given processing item
     */
    Set<IProcessingItem> getTransitiveDependents(IProcessingItem processingItem);

}
