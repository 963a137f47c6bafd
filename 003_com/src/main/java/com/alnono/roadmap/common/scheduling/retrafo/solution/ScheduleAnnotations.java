/*
 * Carries the violation and warning sets of a schedule side by side and returns each exactly as
 * passed in.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * The violations and warnings of a schedule.
 */
@Immutable
public class ScheduleAnnotations {

    private final Set<IScheduleViolation> violations;
    private final Set<IScheduleWarning> warnings;

    public ScheduleAnnotations(Set<IScheduleViolation> violations, Set<IScheduleWarning> warnings) {
        // The sets are stored by reference without copies, so changes the caller makes afterwards
        // show through the getters.
        this.violations = violations;
        this.warnings = warnings;
    }

    public Set<IScheduleViolation> getViolations() {
        return violations;
    }

    public Set<IScheduleWarning> getWarnings() {
        return warnings;
    }
}
