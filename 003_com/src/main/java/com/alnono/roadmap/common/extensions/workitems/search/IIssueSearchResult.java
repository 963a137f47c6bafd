package com.alnono.roadmap.common.extensions.workitems.search;

import com.alnono.roadmap.common.extensions.workitems.IIssueData;

import java.util.List;

/**
 * The host issues a search found, up to its limit, with the number that matched.
 */
public interface IIssueSearchResult {

    List<IIssueData> getIssues();

    long getResultSize();

    boolean isJiraAgileUnavailable();

    boolean isStoryPointsFieldUnavailable();
}
