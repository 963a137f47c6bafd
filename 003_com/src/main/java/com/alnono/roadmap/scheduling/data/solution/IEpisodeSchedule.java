package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.IIdentifiable;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import java.util.Set;

/**
 * The schedules of the items done in one release (episode); the id is that of the episode.
 */
public interface IEpisodeSchedule extends IIdentifiable, IIntegerInterval {
    IEpisode getEpisode();

    Set<IActivitySetSchedule> getActivitySetSchedules();

    Set<IUnstructuredItemSchedule> getUnstructuredItemSchedules();

    Set<IScheduleViolation> getViolations();

    Set<IScheduleWarning> getWarnings();

    Set<IWorkAssignment> getWorkAssignments();

    /**
     * True if the release has a fixed end and its work ends after it.
     */
    boolean isDelayed();

    Optional<IIntegerInterval> tryGetInterval(String itemId);

    int getReleaseTime();
}
