/*
 * Holds the JSON body for changing fields on several issue scenarios at once and converts it into
 * an IssueScenarioBatchUpdateRequest. toSystemRequest first runs the Validation check over the
 * GsonScenarioField members, then requires planId and a non-empty itemKeys list. After that, each
 * of the seven wrapped fields goes through ScenarioFieldTransformer.transform into the matching
 * builder setter. Unlike the delete request, a missing key list is passed to notNullOrEmpty rather
 * than replaced by an empty list.
 */
package com.atlassian.jpo.rest.service.scenario.issue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.scenario.issue.GsonScenarioField;
import com.atlassian.jpo.rest.service.scenario.issue.ScenarioFieldTransformer;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchUpdateRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchUpdateRequestBuilder;
import com.google.gson.annotations.Expose;

import java.util.List;

import javax.annotation.Nullable;

public class GsonUpdateIssueScenariosRestRequest implements JpoRestEntity {

    /**
     * Boxed so an absent value stays null and reaches Validation.notNull instead of becoming 0.
     */
    @Expose
    private Long planId;
    @Expose
    private List<String> itemKeys;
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
     * Private no-argument constructor for reflective construction during deserialization; code in
     * this codebase uses the public constructor.
     */
    @Deprecated
    private GsonUpdateIssueScenariosRestRequest() {
    }

    public GsonUpdateIssueScenariosRestRequest(Long planId, List<String> itemKeys,
        GsonScenarioField<String> summary, GsonScenarioField<String> description,
        GsonScenarioField<Long> timeEstimate, GsonScenarioField<Double> storyPoints, GsonScenarioField<Long> teamId,
        GsonScenarioField<String> parentId, GsonScenarioField<Long> versionId) {
        this.planId = planId;
        this.itemKeys = itemKeys;
        this.summary = summary;
        this.description = description;
        this.timeEstimate = timeEstimate;
        this.storyPoints = storyPoints;
        this.teamId = teamId;
        this.parentId = parentId;
        this.versionId = versionId;
    }

    /**
     * Unboxes planId, so it throws NullPointerException if planId was never set.
     */
    public long getPlanId() { return planId; }

    public List<String> getItemKeys() { return itemKeys; }

    public GsonScenarioField<String> getSummary() {
        return summary;
    }

    public GsonScenarioField<String> getDescription() {
        return description;
    }

    public GsonScenarioField<Long> getTimeEstimate() {
        return timeEstimate;
    }

    public GsonScenarioField<Double> getStoryPoints() {
        return storyPoints;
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

    public IssueScenarioBatchUpdateRequest toSystemRequest() throws DataValidationException {
        // Runs before planId and itemKeys are checked. Validation receives this instance, its
        // class and GsonScenarioField.class, so the check is over the seven scenario-field members
        // only; planId and itemKeys are not of that type and are handled below.
        Validation.checkAtLeastOneFieldNotNullByType(this, GsonUpdateIssueScenariosRestRequest.class, GsonScenarioField.class);
        // Validation.notNull(planId) runs before notNullOrEmpty(itemKeys), so a body missing both
        // fails on the plan id.
        return IssueScenarioBatchUpdateRequestBuilder.builder(Validation.notNull(planId))
            .setItemKeys(Validation.notNullOrEmpty(itemKeys))
            .setSummary(ScenarioFieldTransformer.transform(summary))
            .setDescription(ScenarioFieldTransformer.transform(description))
            .setTimeEstimate(ScenarioFieldTransformer.transform(timeEstimate))
            .setStoryPointsEstimate(ScenarioFieldTransformer.transform(storyPoints))
            .setTeamId(ScenarioFieldTransformer.transform(teamId))
            .setParentId(ScenarioFieldTransformer.transform(parentId))
            .setVersionId(ScenarioFieldTransformer.transform(versionId))
            .build();
    }
}
