/*
 * Carries a plan id and a list of item keys from JSON and builds an
 * IssueScenarioBatchDeleteRequest from them for batch removal of issue scenarios.
 */
package com.atlassian.jpo.rest.service.scenario.issue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchDeleteRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

public class GsonDeleteIssueScenariosRestRequest implements JpoRestEntity {
    @Expose
    private Long planId;
    @Expose
    private List<String> itemKeys;

    @Deprecated
    private GsonDeleteIssueScenariosRestRequest() {
    }

    public GsonDeleteIssueScenariosRestRequest(long planId, List<String> itemKeys) {
        this.planId = planId;
        this.itemKeys = itemKeys;
    }

    /**
     * Unboxes planId, so this throws NullPointerException when the body had no planId.
     */
    public long getPlanId() { return planId; }

    public List<String> getItemKeys() { return itemKeys; }

    public IssueScenarioBatchDeleteRequest toSystemRequest() throws DataValidationException {
        // This method rejects only a null planId; a missing itemKeys list becomes an empty list,
        // and an empty list passes through unchanged.
        return new IssueScenarioBatchDeleteRequest(
                Validation.notNull(planId),
                Optional.fromNullable(itemKeys).or(Collections.EMPTY_LIST));
    }
}
