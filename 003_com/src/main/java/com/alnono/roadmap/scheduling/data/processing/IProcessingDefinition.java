package com.alnono.roadmap.scheduling.data.processing;

import java.util.List;

/**
 * Planning settings read by the scheduler. ProcessingDefinition requires a non-empty stage list
 * and a non-negative horizon, and always reports isPullRequirementsUp as false.
 */
public interface IProcessingDefinition {

	/**
	 * All processing stages that exist, including their resource definitions.
	 * Note that this list might not be sorted and this does not necessarily
	 * represent the actual order in which the stages are processed.
	 * 
	 * @return The list of defined stages.
	 */
	List<IProcessingStage> getProcessingStages();

	/**
	 * The number of resources that are used per stage.
	 * 
	 * @return The default number of resources to use for each stage.
	 */
	int getMaxResourcesPerStage();

	/**
	 * The minimum SP per sprint that should be achieved for each active
	 * epic/stage (similar to WIP limit).
	 * 
	 * @return The minimum load per sprint.
	 */
	float getMinLoadPerSprint();

	/**
	 * Indicates if epics should be processed strictly in order.
	 * 
	 * @return <code>true</code> if the transition has to be enforced,
	 *         <code>false</code> otherwise.
	 */
	boolean isStageTransitionEnforced();

	/**
	 * Indicates whether all dependee epics should ideally start at least in the
	 * same sprint before a epic can start.
	 * 
	 * @return <code>true</code> if the synchronization is enabled,
	 *         <code>false</code> otherwise.
	 */
	boolean isSyncDependeeStartEnabled();

	/**
	 * Indicates how the effort for stages should be determined. When set to
	 * <code>true</code>, the effort for upstream stages will be computed by
	 * taking the downstream stages into account.
	 * 
	 * @return <code>true</code> if the effort requirements should be propagated
	 *         up, <code>false</code> if the requirements are given as is.
	 */
	boolean isPullRequirementsUp();

	/**
	 * The maximum number of sprints that should be considered for the planning.
	 * 
	 * @return The planning horizon.
	 */
	int getPlanningHorizon();
}
