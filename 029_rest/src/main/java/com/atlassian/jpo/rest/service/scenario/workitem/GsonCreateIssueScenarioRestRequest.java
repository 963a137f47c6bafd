/*
 * Receives the fields for a new issue in a plan's scenario and turns them into the system's
 * AddIssueScenarioRequest. Every field except planId is a GsonScenarioField wrapper.
 * toSystemRequest passes each wrapper through ScenarioFieldTransformer.transform, so a field left
 * out of the request reads as unchanged, a reset flag reads as deleted, and any other wrapper
 * reads as changed. Validation errors from that mapping or from createInstance surface as
 * DataValidationException.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.workitem.AddIssueScenarioRequest;
import com.google.gson.annotations.Expose;

import static com.atlassian.jpo.rest.service.scenario.workitem.ScenarioFieldTransformer.transform;

public class GsonCreateIssueScenarioRestRequest implements JpoRestEntity {
    /**
     * A primitive, so a request without planId carries 0 rather than null.
     */
    @Expose
    private long planId;
    @Expose
    private GsonScenarioField<String> title;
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

    /**
     * Gson can create instances through this no-argument constructor and then fill the fields. Any
     * field left out stays null, and planId stays 0.
     */
    @Deprecated
    private GsonCreateIssueScenarioRestRequest() {
    }

    GsonCreateIssueScenarioRestRequest(long planId, GsonScenarioField<String> title, GsonScenarioField<String> description, GsonScenarioField<Long> timeEstimate,
            GsonScenarioField<Double> storyPointsEstimate, GsonScenarioField<Long> teamId, GsonScenarioField<String> parentId,
            GsonScenarioField<Long> versionId) {
        this.planId = planId;
        this.title = title;
        this.description = description;
        this.timeEstimate = timeEstimate;
        this.storyPointsEstimate = storyPointsEstimate;
        this.teamId = teamId;
        this.parentId = parentId;
        this.versionId = versionId;
    }

    long getPlanId() {
        return planId;
    }

    GsonScenarioField<String> getTitle() {
        return title;
    }

    GsonScenarioField<String> getDescription() {
        return description;
    }

    GsonScenarioField<Long> getTimeEstimate() {
        return timeEstimate;
    }

    GsonScenarioField<Double> getStoryPointsEstimate() {
        return storyPointsEstimate;
    }

    GsonScenarioField<Long> getTeamId() {
        return teamId;
    }

    GsonScenarioField<String> getParentId() {
        return parentId;
    }

    GsonScenarioField<Long> getVersionId() {
        return versionId;
    }

    /**
     * Example: title {value:"X"}, description {reset:true} and timeEstimate absent map to changed
     * "X", deleted and unchanged. The arguments go to createInstance in the order planId, title,
     * description, timeEstimate, storyPointsEstimate, teamId, parentId, versionId.
     */
    public AddIssueScenarioRequest toSystemRequest() throws DataValidationException {
        return AddIssueScenarioRequest
                .createInstance(planId, transform(title), transform(description), transform(timeEstimate), transform(storyPointsEstimate), transform(teamId),
                        transform(parentId), transform(versionId));
    }
}
