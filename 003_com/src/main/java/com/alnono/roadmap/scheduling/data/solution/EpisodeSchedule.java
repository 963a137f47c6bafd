/*
 * Holds the scheduled result of one episode: the activity set and unstructured item schedules
 * placed in it, the interval they jointly cover, their combined work assignments and warnings, and
 * a release time. Instances come only from createInstance or createEmpty. These merge the child
 * intervals into one active interval and gather assignments and warnings from every child
 * schedule. Interval queries delegate to that active interval, and item lookups search activity
 * set schedules before unstructured ones.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class EpisodeSchedule implements IEpisodeSchedule {

	private final IEpisode episode;

	/**
	 * Covers all child schedules together; start, end, length, containment and overlap all answer
	 * from this interval.
	 */
	private final IIntegerInterval activeInterval;

	private final Set<IActivitySetSchedule> activitySetSchedules;

	private final Set<IUnstructuredItemSchedule> unstructuredItemSchedules;

	private final Set<IScheduleViolation> scheduleViolations;

	private final Set<IScheduleWarning> warnings;
	
	/**
	 * Taken from createInstance, where a missing value becomes 0.
	 */
	private final int releaseTime;

	private final Set<IWorkAssignment> workAssignments;

	private EpisodeSchedule(IEpisode episode, IIntegerInterval activeInterval,
			Set<IActivitySetSchedule> activitySetSolutions,
			Set<IUnstructuredItemSchedule> packageSolutions,
			Set<IWorkAssignment> workAssignments,
			Set<IScheduleViolation> scheduleViolations,
			Set<IScheduleWarning> warnings,
			int releaseTime) {
		super();
		this.episode = episode;
		this.activeInterval = activeInterval;
		// These are unmodifiable views, so callers cannot change the schedule's sets through the
		// getters. Later changes to the passed-in sets still show through the views.
		this.activitySetSchedules = Collections.unmodifiableSet(activitySetSolutions);
		this.unstructuredItemSchedules = Collections.unmodifiableSet(packageSolutions);
		this.scheduleViolations = Collections.unmodifiableSet(scheduleViolations);
		this.warnings = Collections.unmodifiableSet(warnings);
		this.releaseTime = releaseTime;
		this.workAssignments = workAssignments;
	}

	@Override
	public int getStart() {
		return activeInterval.getStart();
	}

	@Override
	public int getEnd() {
		return activeInterval.getEnd();
	}

	@Override
	public String getId() {
		return episode.getId();
	}

	@Override
	public Set<IActivitySetSchedule> getActivitySetSchedules() {
		return activitySetSchedules;
	}

	@Override
	public IEpisode getEpisode() {
		return episode;
	}

	@Override
	public Set<IUnstructuredItemSchedule> getUnstructuredItemSchedules() {
		return unstructuredItemSchedules;
	}

	@Override
	public int getLength() {
		return activeInterval.getLength();
	}

	@Override
	public boolean contains(int value) {
		return activeInterval.contains(value);
	}

	@Override
	public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
		return activeInterval.getOverlappingInterval(interval);
	}

	@Override
	public Set<IScheduleViolation> getViolations() {
		return scheduleViolations;
	}

	@Override
	public Set<IScheduleWarning> getWarnings() {
		return warnings;
	}

	@Override
	public Set<IWorkAssignment> getWorkAssignments() {
		return workAssignments;
	}

	@Override
	public boolean isDelayed() {
		// Delayed only when the episode has a fixed end time and the scheduled end lies after it.
		// A fixed end of 10 with end 12 is delayed, but end 10 is not.
		return episode.getFixedEndTime().isPresent() && episode.getFixedEndTime().get() < getEnd();
	}

	@Override
	public Optional<IIntegerInterval> tryGetInterval(String itemId) {
		// If an id occurs in both sets, the activity set schedule is returned because it is
		// searched first.
		Optional<IActivitySetSchedule> activitySetSchedule = RmIdentifiableUtils.tryFindElementWithId(itemId,
				activitySetSchedules);
		if (activitySetSchedule.isPresent()) {
			return Optional.<IIntegerInterval> of(activitySetSchedule.get());
		}
		Optional<IUnstructuredItemSchedule> unstructSchedule = RmIdentifiableUtils.tryFindElementWithId(itemId,
				unstructuredItemSchedules);
		if (unstructSchedule.isPresent()) {
			return Optional.<IIntegerInterval> of(unstructSchedule.get());
		}
		return Optional.absent();
	}

	@Override
	public int getReleaseTime() {
		return releaseTime;
	}

	public static IEpisodeSchedule createInstance(IEpisode episode, Set<IActivitySetSchedule> activitySetSolutions,
			Set<IUnstructuredItemSchedule> unstructuredSolutions, @Nullable Integer releaseTime) {
		Preconditions.checkNotNull(episode, "project episode must not be null");
		Preconditions.checkNotNull(activitySetSolutions, "activity set solutions must not be null");
		Preconditions.checkNotNull(unstructuredSolutions, "unstructured item solutions must not be null");

		// The union of both child sets is merged into the single interval the episode occupies.
		IIntegerInterval interval = RmUtils
				.getMergedIntervals(Sets.<IIntegerInterval> union(activitySetSolutions, unstructuredSolutions));
		// With zero length, the interval is reset to start 0 and end -1, so an empty schedule
		// reports those bounds.
		if (interval.getLength() == 0) {
			interval = new IntegerInterval(0, -1);
		}

		// A null release time defaults to 0.
		if (releaseTime == null) {
			releaseTime = 0;
		}
		
		// Violations start out empty here and are not gathered from the child schedules, unlike
		// assignments and warnings.
		return new EpisodeSchedule(episode, interval, activitySetSolutions, unstructuredSolutions,
				getAllWorkAssignments(activitySetSolutions, unstructuredSolutions), Sets.<IScheduleViolation> newHashSet(),
				getAllWarnings(activitySetSolutions, unstructuredSolutions), releaseTime);
	}

	/**
	 * Gathers into a hash set, so an assignment equal to one from another child schedule is kept
	 * only once.
	 */
	private static Set<IWorkAssignment> getAllWorkAssignments(Set<IActivitySetSchedule> activitySetSolutions,
			Set<IUnstructuredItemSchedule> unstructuredSolutions) {
		Set<IWorkAssignment> allWorkAssignments = Sets.newHashSet();
		for (IActivitySetSchedule activitySetSolution : activitySetSolutions) {
			allWorkAssignments.addAll(activitySetSolution.getWorkAssignments());
		}
		for (IUnstructuredItemSchedule unstructuredSolution : unstructuredSolutions) {
			allWorkAssignments.addAll(unstructuredSolution.getWorkAssignments());
		}
		return allWorkAssignments;
	}

	/**
	 * Gathers warnings the same way, dropping equal warnings that several child schedules report.
	 */
	private static Set<IScheduleWarning> getAllWarnings(Set<IActivitySetSchedule> activitySetSolutions,
			Set<IUnstructuredItemSchedule> unstructuredSolutions) {
		Set<IScheduleWarning> warnings = Sets.newHashSet();
		for (IActivitySetSchedule solution : activitySetSolutions) {
			warnings.addAll(solution.getWarnings());
		}
		for (IUnstructuredItemSchedule solution : unstructuredSolutions) {
			warnings.addAll(solution.getWarnings());
		}
		return warnings;
	}
	
	public static IEpisodeSchedule createEmpty(IEpisode episode, int startTime) {
		// The given start time becomes the release time, not the start of the active interval.
		return createInstance(episode, Sets.<IActivitySetSchedule>newHashSet(), Sets.<IUnstructuredItemSchedule>newHashSet(), startTime);
	}

}
