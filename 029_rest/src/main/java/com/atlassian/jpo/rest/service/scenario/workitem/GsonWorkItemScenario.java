/*
 * Turns a WorkItemScenario into a Gson-exposed object holding its id, issue id, scenario type,
 * title and description, so that a scenario work item can be written out as JSON.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.atlassian.jpo.scenario.data.ScenarioType;
import com.atlassian.jpo.scenario.workitem.data.WorkItemScenario;
import com.google.gson.annotations.Expose;

public class GsonWorkItemScenario implements JpoRestEntity{

    @Expose
    private final long id;
    @Expose
    private final String issueId;
    @Expose
    private final ScenarioType scenarioType;
    @Expose
    private final ScenarioField<String> title;
    @Expose
    private final ScenarioField<String> description;

    /**
     * Reads each getter of item once, so item must not be null, and because every field is final
     * the values stay fixed after construction.
     */
    public GsonWorkItemScenario(final WorkItemScenario item) {
        this.id = item.getId();
        this.issueId = item.getIssueId();
        this.scenarioType = item.getScenarioType();
        this.title = item.getTitle();
        this.description = item.getDescription();
    }

    public long getId() {
        return id;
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
