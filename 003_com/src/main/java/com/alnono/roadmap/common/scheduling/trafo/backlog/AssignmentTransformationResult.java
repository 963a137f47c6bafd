/*
 * Pairs the violations found while transforming a work item's assignment with the restriction that
 * was built, which is null when none could be made.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;

import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * The assignment restriction created for a work item, if any, and the violations found for it.
 */
@Immutable
class AssignmentTransformationResult {

    private final Set<IScheduleViolation> violations;
    private final AssignmentRestriction assignment;

    AssignmentTransformationResult(Set<IScheduleViolation> violations, @Nullable AssignmentRestriction assignment) {
        this.violations = violations;
        this.assignment = assignment;
    }

    Set<IScheduleViolation> getViolations() {
        return violations;
    }

    /**
     * Wraps the field in a new Optional on each call; it is absent exactly when the constructor
     * was given null.
     */
    Optional<AssignmentRestriction> tryGetAssignment() {
        return Optional.fromNullable(assignment);
    }
}
