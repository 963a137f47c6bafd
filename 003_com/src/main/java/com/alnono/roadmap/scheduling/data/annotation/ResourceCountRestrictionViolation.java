package com.alnono.roadmap.scheduling.data.annotation;

/**
 * The limit of resources per stage is too small to cover all skills a stage of the item needs.
 */
public class ResourceCountRestrictionViolation extends AbstractViolation {
    public ResourceCountRestrictionViolation(String workItemId) {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType() {
        return ViolationType.TooRestrictiveMaxResourcePerStageLimit;
    }
}
