/*
 * Immutable holder for the inputs needed to add a work item to a plan's scenario: plan id,
 * optional issue id, scenario type, and title and description wrapped as scenario fields. Unlike
 * the other entities alongside it, none of its fields carries an @Expose annotation.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.atlassian.jpo.scenario.data.ScenarioType;

import javax.annotation.Nullable;

public class AddWorkItemScenarioRestRequest implements JpoRestEntity {

    private final long planId;
    private final String  issueId;
    private final ScenarioType scenarioType;
    private final ScenarioField<String> title;
    private final ScenarioField<String> description;

    /**
     * Only issueId is marked nullable, and getIssueId hands back that null unchanged, so callers
     * must handle a missing id.
     */
    public AddWorkItemScenarioRestRequest(final long planId, @Nullable final String issueId,
                                          final ScenarioType scenarioType, final ScenarioField<String> title,
                                          final ScenarioField<String> description) {
        this.planId = planId;
        this.issueId = issueId;
        this.scenarioType = scenarioType;
        this.title = title;
        this.description = description;
    }

    public long getPlanId() {
        return planId;
    }

    public String getIssueId() {
        return issueId;
    }

    public ScenarioType getScenarioType() {
        return scenarioType;
    }

    public ScenarioField<String> getTitle() {
        return title;
    }

    public ScenarioField<String> getDescription() {
        return description;
    }
}
