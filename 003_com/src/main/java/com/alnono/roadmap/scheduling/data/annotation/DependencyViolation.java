package com.alnono.roadmap.scheduling.data.annotation;

/**
 * The item depends on an item that could not be scheduled.
 */
public class DependencyViolation extends AbstractViolation {
    public DependencyViolation(String workItemId) {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType() {
        return ViolationType.DependencyViolates;
    }
}
