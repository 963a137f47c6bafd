package com.alnono.roadmap.scheduling.data.annotation;

/**
 * The item is part of a dependency cycle.
 */
public class CyclicDependencyViolation extends AbstractViolation {
    public CyclicDependencyViolation(String workItemId) {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType() {
        return ViolationType.CyclicDependency;
    }
}
