package com.alnono.roadmap.scheduling.data.annotation;

/**
 * No available resource could take the item's work.
 */
public class ItemNotSchedulableViolation extends AbstractViolation {
    public ItemNotSchedulableViolation(String workItemId) {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType() {
        return ViolationType.ItemNotSchedulable;
    }
}
