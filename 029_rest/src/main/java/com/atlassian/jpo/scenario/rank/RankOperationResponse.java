package com.atlassian.jpo.scenario.rank;

import java.util.Map;

/**
 * The host issues that got a scenario row while ranking, by item key.
 */
public class RankOperationResponse
{
    private final Map<String, Long> issueIdsToCreatedScenarioIssueIds;

    public RankOperationResponse(final Map<String, Long> issueIdsToCreatedScenarioIssueIds)
    {
        this.issueIdsToCreatedScenarioIssueIds = issueIdsToCreatedScenarioIssueIds;
    }

    public Map<String, Long> getIssueIdsToCreatedScenarioIssueIds()
    {
        return issueIdsToCreatedScenarioIssueIds;
    }
}
