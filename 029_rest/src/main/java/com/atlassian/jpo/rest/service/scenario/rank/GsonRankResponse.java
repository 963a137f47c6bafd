/*
 * Wraps a rank result for JSON, carrying one map from issue id to the id of the scenario issue
 * created for it.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.rank.RankOperationResponse;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

import java.util.Map;

class GsonRankResponse implements JpoRestEntity {
    /**
     * Shared converter used by every RankRestEndpoint method. It copies the map returned by
     * getIssueIdsToCreatedScenarioIssueIds into a new GsonRankResponse. Because it always
     * constructs a new object, its result is never null.
     */
    static final Function<RankOperationResponse, GsonRankResponse> TRANSFORMATION = new Function<RankOperationResponse, GsonRankResponse>() {
        @Override
        public GsonRankResponse apply(RankOperationResponse rankOperationResponse) {
            return new GsonRankResponse(rankOperationResponse.getIssueIdsToCreatedScenarioIssueIds());
        }
    };

    @Expose
    @SuppressWarnings("UnusedDeclaration")
    private Map<String, Long> issueIdToCreatedIssueScenarioId;

    GsonRankResponse(Map<String, Long> issueIdToCreatedIssueScenarioId) {
        this.issueIdToCreatedIssueScenarioId = issueIdToCreatedIssueScenarioId;
    }
}
