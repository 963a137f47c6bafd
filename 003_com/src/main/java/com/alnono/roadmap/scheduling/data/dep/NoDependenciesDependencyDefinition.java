package com.alnono.roadmap.scheduling.data.dep;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.Collections;
import java.util.Set;

/**
 * special dependency definition that defines no dependencies at all.
 */
public class NoDependenciesDependencyDefinition implements IDependencyDefinition {

    private final Set<IProcessingItem> processingItems;

    /**
     * creates a dependency definition for the given processing items, that do not depend on each other.
     *
     * @param processingItems
     * 		all processing items (e.g. effort items and stage tasks)
     */
    public NoDependenciesDependencyDefinition(Set<IProcessingItem> processingItems) {
        // The set is kept as given, not copied, and getProcessingItems returns this same instance.
        this.processingItems = Preconditions.checkNotNull(processingItems);
    }

    @Override
    public Set<IProcessingItem> getProcessingItems() {
        return processingItems;
    }

    @Override
    public Set<IProcessingItem> getTransitivePrerequisites(IProcessingItem item) {
        // Each query returns an immutable empty set for any item, even one that is not among the
        // processing items.
        return Collections.emptySet();
    }

    @Override
    public Set<IProcessingItem> getDirectDependees(IProcessingItem item) {
        return Collections.emptySet();
    }

    @Override
    public Set<IProcessingItem> getDirectPrerequisites(IProcessingItem item) {
        return Collections.emptySet();
    }

    @Override
    public Set<IProcessingItem> getTransitiveDependents(IProcessingItem item) {
        return Collections.emptySet();
    }

}
