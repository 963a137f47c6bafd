/*
 * Immutable value holder for the scheduling settings: the stage list plus the resource, load,
 * transition, dependee sync and horizon settings, all fixed at construction. Getters return the
 * stored values directly. isPullRequirementsUp has no backing field and always reports false.
 */
package com.alnono.roadmap.scheduling.data.processing;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ProcessingDefinition implements IProcessingDefinition {

	private final List<IProcessingStage> processingStages;

	private final int maxResourcesPerStage;

	private final float minLoadPerSprint;

	private final boolean stageTransitionEnforced;

	private final boolean syncDependeeStartEnabled;

	private final int planningHorizon;

	public ProcessingDefinition(List<IProcessingStage> processingStages, int maxResourcesPerStage,
			float minLoadPerSprint, boolean stageTransitionEnforced, boolean syncDependeeStartEnabled,
			int planningHorizon) {
		// A null stage list throws NullPointerException, and an empty list or a negative horizon
		// throws IllegalArgumentException. A horizon of 0 is accepted, while maxResourcesPerStage
		// and minLoadPerSprint are stored unchecked.
		Preconditions.checkNotNull(processingStages, "stage list must not be null");
		Preconditions.checkArgument(!processingStages.isEmpty(), "stage list must not be empty");
		Preconditions.checkArgument(planningHorizon >= 0, "planning horizon must not be negative");
		// The unmodifiable wrapper blocks changes made through this object, but it is a view over
		// the caller's list rather than a copy, so changes the caller makes to that list still
		// appear.
		this.processingStages = Collections.unmodifiableList(processingStages);
		this.maxResourcesPerStage = maxResourcesPerStage;
		this.minLoadPerSprint = minLoadPerSprint;
		this.stageTransitionEnforced = stageTransitionEnforced;
		this.syncDependeeStartEnabled = syncDependeeStartEnabled;
		this.planningHorizon = planningHorizon;
	}

	@Override
	public List<IProcessingStage> getProcessingStages() {
		return processingStages;
	}

	@Override
	public int getMaxResourcesPerStage() {
		return maxResourcesPerStage;
	}

	@Override
	public float getMinLoadPerSprint() {
		return minLoadPerSprint;
	}

	@Override
	public boolean isStageTransitionEnforced() {
		return stageTransitionEnforced;
	}

	@Override
	public boolean isSyncDependeeStartEnabled() {
		return syncDependeeStartEnabled;
	}

	@Override
	public boolean isPullRequirementsUp() {
		// currently not supported
		return false;
	}

	@Override
	public int getPlanningHorizon() {
		return planningHorizon;
	}

	@Override
	public String toString() {
		// Joiner throws NullPointerException on a null stage element; syncDependeeStartEnabled is
		// not part of this text.
		return "ProcessingDefinition [processingStages=" + Joiner.on(",").join(processingStages)
				+ ", maxResourcesPerStage=" + maxResourcesPerStage + ", minLoadPerSprint=" + minLoadPerSprint
				+ ", stageTransitionEnforced=" + stageTransitionEnforced + ", planningHorizon= " + planningHorizon + "]";
	}

}
