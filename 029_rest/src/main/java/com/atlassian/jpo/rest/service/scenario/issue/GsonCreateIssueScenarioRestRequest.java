/*
 * Holds the JSON body for adding an issue to a plan scenario and turns it into an
 * AddIssueScenarioRequest. The deserializer fills the @Expose fields, and every optional field
 * arrives wrapped in a GsonScenarioField. toSystemRequest checks planId with Validation.notNull,
 * then passes each wrapped field through ScenarioFieldTransformer.transform into the matching
 * builder setter before calling build. Two fields change name on the way: summary becomes the
 * title and storyPoints becomes the story points estimate.
 */
package com.atlassian.jpo.rest.service.scenario.issue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.scenario.issue.GsonScenarioField;
import com.atlassian.jpo.rest.service.scenario.issue.ScenarioFieldTransformer;
import com.atlassian.jpo.scenario.issue.AddIssueScenarioRequest;
import com.atlassian.jpo.scenario.issue.AddIssueScenarioRequestBuilder;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class GsonCreateIssueScenarioRestRequest implements JpoRestEntity {

    /**
     * A boxed Long, so a body without planId leaves it null and toSystemRequest can reject it
     * instead of using 0.
     */
    @Expose
    private Long planId;
    @Expose
    @Nullable
    private GsonScenarioField<String> summary;
    @Expose
    @Nullable
    private GsonScenarioField<String> description;
    @Expose
    @Nullable
    private GsonScenarioField<Long> timeEstimate;
    @Expose
    @Nullable
    private GsonScenarioField<Double> storyPoints;
    @Expose
    @Nullable
    private GsonScenarioField<Long> teamId;
    @Expose
    @Nullable
    private GsonScenarioField<String> parentId;
    @Expose
    @Nullable
    private GsonScenarioField<Long> versionId;

    /**
     * Private no-argument constructor for reflective construction during deserialization; other
     * code uses the package constructor below.
     */
    @Deprecated
    private GsonCreateIssueScenarioRestRequest() {
    }

    GsonCreateIssueScenarioRestRequest(Long planId,
        GsonScenarioField<String> summary, GsonScenarioField<String> description,
        GsonScenarioField<Long> timeEstimate, GsonScenarioField<Double> storyPoints, GsonScenarioField<Long> teamId,
        GsonScenarioField<String> parentId, GsonScenarioField<Long> versionId) {
        this.planId = planId;
        this.summary = summary;
        this.description = description;
        this.timeEstimate = timeEstimate;
        this.storyPoints = storyPoints;
        this.teamId = teamId;
        this.parentId = parentId;
        this.versionId = versionId;
    }

    /**
     * Unboxes planId, so calling this while planId is null throws NullPointerException, not
     * DataValidationException.
     */
    long getPlanId() {
        return planId;
    }

    GsonScenarioField<String> getSummary() {
        return summary;
    }

    GsonScenarioField<String> getDescription() {
        return description;
    }

    GsonScenarioField<Long> getTimeEstimate() {
        return timeEstimate;
    }

    GsonScenarioField<Double> getStoryPoints() {
        return storyPoints;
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

    public AddIssueScenarioRequest toSystemRequest() throws DataValidationException {

        // Validation.notNull(planId) is evaluated first, before any field transform runs, so a
        // missing plan id fails ahead of any field conversion.
        return AddIssueScenarioRequestBuilder.builder(Validation.notNull(planId))
            .setTitle(ScenarioFieldTransformer.transform(summary))
            .setDescription(ScenarioFieldTransformer.transform(description))
            .setTimeEstimate(ScenarioFieldTransformer.transform(timeEstimate))
            .setStoryPointsEstimate(ScenarioFieldTransformer.transform(storyPoints))
            .setTeamId(ScenarioFieldTransformer.transform(teamId))
            .setParentId(ScenarioFieldTransformer.transform(parentId))
            .setVersionId(ScenarioFieldTransformer.transform(versionId))
            .build();
    }
}
