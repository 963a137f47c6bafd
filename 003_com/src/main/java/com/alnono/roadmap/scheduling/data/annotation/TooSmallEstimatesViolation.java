package com.alnono.roadmap.scheduling.data.annotation;

/**
 * The estimates of the item are too small to be scheduled.
 */
public class TooSmallEstimatesViolation extends AbstractViolation {
    public TooSmallEstimatesViolation(String workItemId) {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType() {
        return ViolationType.TooSmallEstimates;
    }
}
