package com.alnono.roadmap.common.filter;

import java.util.List;

/**
 * Filter settings for work items: teams, releases, stages and a date range (ms, null for open).
 */
public interface IWorkItemFilter {

	List<String> getTeamIds();

	List<String> getReleaseIds();

	List<String> getStageIds();

	Long getFromDate();

	Long getToDate();
}
