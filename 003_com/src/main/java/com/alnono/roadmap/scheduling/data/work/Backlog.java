/*
 * Immutable backlog that takes its processing items from the dependency definition and keeps its
 * own copies of the violations and warnings found while building it. The constructor is
 * package-private, so outside code gets instances through createInstance.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
public class Backlog implements IBacklog {
    private final IDependencyDefinition dependencyDefinition;
    private final Set<IScheduleViolation> violations;
    private final Set<IScheduleWarning> warnings;

    Backlog(IDependencyDefinition dependencyDefinition, Set<IScheduleViolation> violations,
            Set<IScheduleWarning> warnings) {
        this.dependencyDefinition = Preconditions.checkNotNull(dependencyDefinition);
        // Copied into new sets and wrapped read-only, so later changes to the caller's sets do not
        // show up here.
        this.violations = Collections.unmodifiableSet(Sets.newHashSet(violations));
        this.warnings = Collections.unmodifiableSet(Sets.newHashSet(warnings));
    }

    @Override
    public Set<IProcessingItem> getProcessingItems() {
        return dependencyDefinition.getProcessingItems();
    }

    @Override
    public Set<IUnstructuredItem> getUnstructuredItems() {
        // Rebuilt on every call as a new set holding only the items that implement
        // IUnstructuredItem; items of other kinds are left out.
        Set<IUnstructuredItem> items = Sets.newHashSet();
        for (IProcessingItem item : getProcessingItems()) {
            if (item instanceof IUnstructuredItem) {
                items.add((IUnstructuredItem) item);
            }
        }
        return items;
    }

    @Override
    public IDependencyDefinition getDependencyDefinition() {
        return dependencyDefinition;
    }

    @Override
    public Set<IScheduleViolation> getViolations() {
        return violations;
    }

    @Override
    public Set<IScheduleWarning> getWarnings() {
        return warnings;
    }

    @Override
    public String toString() {
        // Warnings and the dependency definition are not part of the text.
        return "Backlog [items=" + getProcessingItems() + ", violations=" + violations + "]";
    }

    public static IBacklog createInstance(IDependencyDefinition dependencyDefinition,
            Set<IScheduleViolation> violations, Set<IScheduleWarning> warnings) {
        return new Backlog(dependencyDefinition, violations, warnings);
    }
}
