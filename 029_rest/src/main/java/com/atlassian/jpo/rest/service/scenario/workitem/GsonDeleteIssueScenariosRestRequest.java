/*
 * Receives a plan id and a list of item keys, and builds the system request that deletes those
 * issue scenarios as one batch.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchDeleteRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

public class GsonDeleteIssueScenariosRestRequest implements JpoRestEntity {

    /**
     * Boxed, unlike in the create and update requests, so null here means planId was missing from
     * the request. getPlanId unboxes it and throws NullPointerException in that case.
     */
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

    public long getPlanId() {
        return planId;
    }

    public List<String> getItemKeys() {
        return itemKeys;
    }

    /**
     * planId goes through Validation.notNull before the request is built. A missing itemKeys list
     * becomes an empty list rather than null.
     */
    public IssueScenarioBatchDeleteRequest toSystemRequest() throws DataValidationException {
        return new IssueScenarioBatchDeleteRequest(Validation.notNull(planId), Optional.fromNullable(itemKeys).or(Collections.<String>emptyList()));
    }
}
