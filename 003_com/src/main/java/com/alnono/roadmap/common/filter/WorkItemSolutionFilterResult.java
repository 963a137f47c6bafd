package com.alnono.roadmap.common.filter;

import com.google.common.base.Optional;

import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * The work item ids a solution filter lets through for the teams, the releases and the date range;
 * the default result filters nothing (all absent).
 */
@Immutable
public class WorkItemSolutionFilterResult {

	private final Set<String> itemsOfTeams;
	private final Set<String> itemsOfReleases;
	private final Set<String> itemsOfDateRange;

	public WorkItemSolutionFilterResult(@Nullable Set<String> itemsOfTeams, @Nullable Set<String> itemsOfReleases,
			@Nullable Set<String> itemsOfDateRange) {
		this.itemsOfTeams = itemsOfTeams;
		this.itemsOfReleases = itemsOfReleases;
		this.itemsOfDateRange = itemsOfDateRange;
	}

	public static WorkItemSolutionFilterResult createDefault() {
		return new WorkItemSolutionFilterResult(null, null, null);
	}

	public Optional<Set<String>> getItemsOfTeams() {
		return Optional.fromNullable(itemsOfTeams);
	}

	public Optional<Set<String>> getItemsOfReleases() {
		return Optional.fromNullable(itemsOfReleases);
	}

	public Optional<Set<String>> getItemsOfDateRange() {
		return Optional.fromNullable(itemsOfDateRange);
	}
}
