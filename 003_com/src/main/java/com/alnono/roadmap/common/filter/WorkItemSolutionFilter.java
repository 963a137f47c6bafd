/*
 * Builds the sets of work item ids that match a filter's teams, releases and date range, reading
 * them from the transferable solution of a scheduling calculation. When there is no calculation,
 * no scheduling version or no solution, it returns the default result and does no lookups.
 */
package com.alnono.roadmap.common.filter;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.scheduling.Calculation;

import java.util.List;
import java.util.Set;

public class WorkItemSolutionFilter {

	public static WorkItemSolutionFilterResult applySolutionFilter(IWorkItemFilter filter, Optional<Calculation> calculation) throws Exception {

		if (!calculation.isPresent()) {
			return WorkItemSolutionFilterResult.createDefault();
		}

		if (calculation.get().getSchedulingVersion() == null) {
			return WorkItemSolutionFilterResult.createDefault();
		}

		RestSchedulingSolution planSolution = calculation.get().getTransferableSolution();
		if (planSolution == null) {
			return WorkItemSolutionFilterResult.createDefault();
		}

		List<String> teamIds = filter.getTeamIds();
		Set<String> itemsOfTeams;
		// Team ids are first turned into resource ids, and that one resource set is used for both
		// the team lookup and the date range lookup, so both use the same team scope.
		Set<String> resourceIdsForTeamIds = planSolution.getResourceIdsForTeamIds(teamIds);

		itemsOfTeams = planSolution.getWorkItemIdsForResourceIds(resourceIdsForTeamIds);

		List<String> releaseIds = filter.getReleaseIds();
		Set<String> itemsOfReleases = planSolution.getWorkItemIdsForReleaseIds(releaseIds);

		Set<String> itemsOfDateRange = planSolution.getWorkItemIdsForDateRange(filter.getFromDate(), filter.getToDate(),
				filter.getReleaseIds(), resourceIdsForTeamIds, filter.getStageIds());

		return new WorkItemSolutionFilterResult(itemsOfTeams, itemsOfReleases, itemsOfDateRange);
	}
}
