/*
 * Receives one set of field changes and the item keys they apply to within a plan, and builds an
 * IssueScenarioBatchUpdateRequest. Each optional field is a GsonScenarioField.
 * ScenarioFieldTransformer.transform turns it into a ScenarioField that is unchanged when the
 * field is absent, deleted when reset is set, and changed otherwise. The same field changes are
 * carried for every key in itemKeys, and planId and itemKeys are passed on as received.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.workitem.IssueScenarioBatchUpdateRequest;
import com.google.gson.annotations.Expose;

import java.util.List;

import static com.atlassian.jpo.rest.service.scenario.workitem.ScenarioFieldTransformer.transform;

public class GsonUpdateIssueScenariosRestRequest implements JpoRestEntity {

    /**
     * A primitive, so it is 0 when the request omits it.
     */
    @Expose
    private long planId;

    /**
     * Passed to the system request as is. Unlike the delete request, a missing list is not
     * replaced by an empty one.
     */
    @Expose
    private List<String> itemKeys;

    @Expose
    private GsonScenarioField<String> summary;

    @Expose
    private GsonScenarioField<String> description;

    @Expose
    private GsonScenarioField<Long> timeEstimate;

    @Expose
    private GsonScenarioField<Double> storyPointsEstimate;

    @Expose
    private GsonScenarioField<Long> teamId;

    @Expose
    private GsonScenarioField<String> parentId;

    @Expose
    private GsonScenarioField<Long> versionId;

    @Deprecated
    private GsonUpdateIssueScenariosRestRequest() {
    }

    /**
     * Takes summary where the create request takes title. Both end up as the summary-like first
     * text field of the system request.
     */
    public GsonUpdateIssueScenariosRestRequest(long planId, List<String> itemKeys, GsonScenarioField<String> summary, GsonScenarioField<String> description,
                                               GsonScenarioField<Long> timeEstimate, GsonScenarioField<Double> storyPointsEstimate, GsonScenarioField<Long> teamId,
                                               GsonScenarioField<String> parentId, GsonScenarioField<Long> versionId) {
        this.planId = planId;
        this.itemKeys = itemKeys;
        this.summary = summary;
        this.description = description;
        this.timeEstimate = timeEstimate;
        this.storyPointsEstimate = storyPointsEstimate;
        this.teamId = teamId;
        this.parentId = parentId;
        this.versionId = versionId;
    }

    public long getPlanId() {
        return planId;
    }

    public List<String> getItemKeys() {
        return itemKeys;
    }

    public GsonScenarioField<String> getSummary() {
        return summary;
    }

    public GsonScenarioField<String> getDescription() {
        return description;
    }

    public GsonScenarioField<Long> getTimeEstimate() {
        return timeEstimate;
    }

    public GsonScenarioField<Double> getStoryPointsEstimate() {
        return storyPointsEstimate;
    }

    public GsonScenarioField<Long> getTeamId() {
        return teamId;
    }

    public GsonScenarioField<String> getParentId() {
        return parentId;
    }

    public GsonScenarioField<Long> getVersionId() {
        return versionId;
    }

    /**
     * Example: itemKeys ["a","b"], summary {value:"New"} and teamId {reset:true}, with everything
     * else omitted. This sets the summary to "New" and deletes the team on both items, and leaves
     * every other field unchanged.
     */
    public IssueScenarioBatchUpdateRequest toSystemRequest() throws DataValidationException {
        return new IssueScenarioBatchUpdateRequest(planId, itemKeys, transform(summary), transform(description),
                transform(timeEstimate), transform(storyPointsEstimate), transform(teamId), transform(parentId), transform(versionId));
    }
}
