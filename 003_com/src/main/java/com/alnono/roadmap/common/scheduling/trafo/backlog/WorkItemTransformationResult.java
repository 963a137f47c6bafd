/*
 * Pairs the violations found for a work item with the processing item built for it. The processing
 * item may be null; getProcessingItem wraps it in a new Optional on each call, which is absent
 * exactly when null was passed.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * The violations found for a work item and, when there are none, its processing item.
 */
@Immutable
class WorkItemTransformationResult {

    private final Set<IScheduleViolation> violations;
    private final IProcessingItem processingItem;

    WorkItemTransformationResult(Set<IScheduleViolation> violations, @Nullable IProcessingItem processingItem) {
        this.violations = violations;
        this.processingItem = processingItem;
    }

    Set<IScheduleViolation> getViolations() {
        return violations;
    }

    Optional<IProcessingItem> getProcessingItem() {
        return Optional.fromNullable(processingItem);
    }
}
