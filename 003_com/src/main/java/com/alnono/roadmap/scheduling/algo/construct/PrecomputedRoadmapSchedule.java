/*
 * Holds a finished roadmap schedule as fixed data: episode schedules in priority order,
 * violations, warnings and the analysis end time. The factory createFromSolution copies each given
 * collection into a fresh list or set, and the constructor wraps those copies in unmodifiable
 * views, so later changes to the caller's collections do not reach this object. Work assignments
 * are the only derived value and are gathered from the episode schedules on each call.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

/**
 * A roadmap schedule whose parts were all computed beforehand.
 */
@Immutable
class PrecomputedRoadmapSchedule implements IRoadmapSchedule {
    private final List<IEpisodeSchedule> episodeSchedules;
    private final Set<IScheduleViolation> violations;
    private final Set<IScheduleWarning> warnings;
    private final int analysisEndTime;

    PrecomputedRoadmapSchedule(List<IEpisodeSchedule> episodeSchedules, Set<IScheduleViolation> violations,
            Set<IScheduleWarning> warnings, int analysisEndTime) {
        // Only a read-only view is stored, so a caller who uses the constructor directly and keeps
        // the list will still see its own changes here.
        this.episodeSchedules = Collections.unmodifiableList(episodeSchedules);
        this.violations = Collections.unmodifiableSet(violations);
        this.warnings = Collections.unmodifiableSet(warnings);
        this.analysisEndTime = analysisEndTime;
    }

    @Override
    public List<IEpisodeSchedule> getEpisodeSchedulesPrioOrdered() {
        return episodeSchedules;
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        // A new set is built on every call, so the caller may change it; assignments that are
        // equal across episode schedules collapse into one entry.
        Set<IWorkAssignment> assignments = Sets.newHashSet();
        for (IEpisodeSchedule schedule : episodeSchedules) {
            assignments.addAll(schedule.getWorkAssignments());
        }
        return assignments;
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
    public int getAnalysisEndTime() {
        return analysisEndTime;
    }

    @Override
    public String toString() {
        // The analysis end time is not part of this text.
        return "RoadmapSchedule [episodeSchedules=" + episodeSchedules + ", violations=" + violations
                + ", warnings=" + warnings + "]";
    }

    static IRoadmapSchedule createFromSolution(Collection<IEpisodeSchedule> episodeSchedules,
            Set<IScheduleViolation> violations, Set<IScheduleWarning> warnings, int analysisEndTime) {
        // Copying here separates the schedule from the caller's collections, since the constructor
        // only wraps them; list order follows the given collection's iteration order.
        return new PrecomputedRoadmapSchedule(Lists.newArrayList(episodeSchedules), Sets.newHashSet(violations),
                Sets.newHashSet(warnings), analysisEndTime);
    }
}
