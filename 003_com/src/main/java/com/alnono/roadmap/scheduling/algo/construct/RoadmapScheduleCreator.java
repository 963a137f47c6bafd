/*
 * Assembles the final roadmap schedule from the iterative solution state, the backlog state and an
 * optional fixed-slot solution. Episode schedules are built first, in the solution state's episode
 * order, and the fixed-slot results are merged into them when present. Those schedules then feed
 * the two dependency detectors for warnings and fix the analysis end time, while violations are
 * merged from the problem, the iterative state and the fixed-slot solution.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.algo.construct.fixed.trafo.FixedSprintSolutionTransformer;
import com.alnono.roadmap.scheduling.algo.construct.fixed.trafo.FixedSprintSolutionTransformerImpl;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.EpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

class RoadmapScheduleCreator {

	private final FixedSlotDependencyViolationDetector dependencyViolationDetector;
	private final FixedSprintSolutionTransformer fixedSprintSolutionTransformer;
	private final IgnoredDependencyViolationDetector ignoredDependencyViolationDetector;

	RoadmapScheduleCreator() {
		this.dependencyViolationDetector = new FixedSlotDependencyViolationDetector();
		this.fixedSprintSolutionTransformer = new FixedSprintSolutionTransformerImpl();
		this.ignoredDependencyViolationDetector = new IgnoredDependencyViolationDetector();
	}

	/**
	 * Episode schedules must be built before the warnings and the end time, because both read
	 * them; a null fixed solution contributes nothing to the schedules or the violations.
	 */
	IRoadmapSchedule createRoadMapSchedule(IRoadmapProblem problem, IterativeSolutionState iterativeSolutionState,
			IBacklogState backlogState, @Nullable FixedSlotsAssignmentSolution fixedSprintSolution) {

		LinkedHashSet<IEpisodeSchedule> episodeSchedules = createEpisodeSchedules(iterativeSolutionState, backlogState,
				fixedSprintSolution);

		Set<IScheduleWarning> allWarnings = getAllWarnings(problem, fixedSprintSolution, episodeSchedules,
				iterativeSolutionState);
		Set<IScheduleViolation> allViolations = getAllViolations(problem, iterativeSolutionState, fixedSprintSolution);
		return PrecomputedRoadmapSchedule.createFromSolution(episodeSchedules, allViolations, allWarnings,
				getAnalysisEndTime(episodeSchedules, problem));
	}

	private Set<IScheduleViolation> getAllViolations(IRoadmapProblem problem,
			IterativeSolutionState iterativeSolutionState, @Nullable FixedSlotsAssignmentSolution fixedSprintSolution) {
		// Collected into a hash set, so violations that are equal across sources appear only once.
		Set<IScheduleViolation> violations = Sets.newHashSet(problem.getViolations());
		violations.addAll(iterativeSolutionState.getViolations());
		if (fixedSprintSolution != null) {
			violations.addAll(fixedSprintSolution.getViolations());
		}
		return violations;
	}

	private Set<IScheduleWarning> getAllWarnings(IRoadmapProblem problem,
			@Nullable FixedSlotsAssignmentSolution fixedSprintSolution,
			LinkedHashSet<IEpisodeSchedule> episodeSchedules, IterativeSolutionState iterativeSolutionState) {
		Set<IScheduleWarning> allWarnings = Sets.newHashSet(problem.getWarnings());
		allWarnings.addAll(iterativeSolutionState.getWarnings());
		// The fixed-slot detector receives the possibly null fixed solution as it is.
		allWarnings.addAll(this.dependencyViolationDetector.getDependencyViolations(episodeSchedules, problem,
				fixedSprintSolution));
		allWarnings.addAll(this.ignoredDependencyViolationDetector.getDependencyViolations(episodeSchedules, problem));
		for (IEpisodeSchedule episodeSchedule : episodeSchedules) {
			allWarnings.addAll(episodeSchedule.getWarnings());
		}
		return allWarnings;
	}

	/**
	 * Takes the later of the last scheduled end and the last fixed episode end, e.g. schedules
	 * ending at 40 and a fixed episode ending at 55 give 55; with neither, the result stays
	 * Integer.MIN_VALUE.
	 */
	private int getAnalysisEndTime(LinkedHashSet<IEpisodeSchedule> episodeSchedules, IRoadmapProblem problem) {
		int latestScheduleEnd = getLatestEnd(episodeSchedules);
		int latestFixedEnd = getLatestFixedEnd(problem.getTimePlan());
		return Math.max(latestScheduleEnd, latestFixedEnd);
	}

	private int getLatestFixedEnd(ITimePlan timePlan) {
		int max = Integer.MIN_VALUE;
		for (IEpisodeStream stream : timePlan.getEpisodeStreams()) {
			for (IEpisode episode : stream.getEpisodes()) {
				// Later-release episodes are left out of the fixed end bound.
				if (episode.isLaterRelease()) {
					continue;
				}
				// An episode without a fixed end yields Integer.MIN_VALUE, which never raises the
				// maximum.
				max = Math.max(max, episode.getFixedEndTime().or(Integer.MIN_VALUE));
			}
		}
		return max;
	}

	/**
	 * Returns Integer.MIN_VALUE for an empty set.
	 */
	private int getLatestEnd(LinkedHashSet<IEpisodeSchedule> episodeSchedules) {
		int max = Integer.MIN_VALUE;
		for (IEpisodeSchedule schedule : episodeSchedules) {
			max = Math.max(max, schedule.getEnd());
		}
		return max;
	}

	private LinkedHashSet<IEpisodeSchedule> createEpisodeSchedules(IterativeSolutionState solutionState,
			IBacklogState backlogState, FixedSlotsAssignmentSolution fixedSprintState) {
		// Insertion order keeps the episode schedules in the order given by getOrderedEpisodes.
		LinkedHashSet<IEpisodeSchedule> episodeSchedules = Sets.newLinkedHashSet();
		for (IEpisode episode : solutionState.getOrderedEpisodes()) {
			Set<IActivitySetSchedule> episodeActSets = solutionState.getActivitySetSchedules(episode);
			Set<IUnstructuredItemSchedule> episodeItems = solutionState.getItemSchedules(episode);
			IEpisodeSchedule schedule = EpisodeSchedule.createInstance(episode, episodeActSets, episodeItems,
					backlogState.getEpisodeStartTime(episode.getId()).orNull());
			episodeSchedules.add(schedule);
		}
		if (fixedSprintState == null) {
			return episodeSchedules;
		}
		// The set returned by the transformer replaces the one built here.
		return this.fixedSprintSolutionTransformer.addFixedSlotResults(fixedSprintState, episodeSchedules, backlogState);
	}

}
