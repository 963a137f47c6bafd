/*
 * Collects field changes for a new plan issue into one IssueScenarioValues and wraps them with the
 * plan id on build. Fields never set stay unchanged, so the insert leaves their columns unset.
 */
package com.atlassian.jpo.scenario.issue;

import com.atlassian.jpo.scenario.data.ScenarioField;

public class AddIssueScenarioRequestBuilder
{
    private final long planId;
    /**
     * The built request holds this same values object, so setters called after build also change
     * that request.
     */
    private final IssueScenarioValues values = new IssueScenarioValues();

    private AddIssueScenarioRequestBuilder(final long planId)
    {
        this.planId = planId;
    }

    public static AddIssueScenarioRequestBuilder builder(final long planId)
    {
        return new AddIssueScenarioRequestBuilder(planId);
    }

    /**
     * The title is stored as the summary field, which fills the summary column.
     */
    public AddIssueScenarioRequestBuilder setTitle(final ScenarioField<String> title)
    {
        values.summary = title;
        return this;
    }

    public AddIssueScenarioRequestBuilder setDescription(final ScenarioField<String> description)
    {
        values.description = description;
        return this;
    }

    public AddIssueScenarioRequestBuilder setTimeEstimate(final ScenarioField<Long> timeEstimate)
    {
        values.timeEstimate = timeEstimate;
        return this;
    }

    public AddIssueScenarioRequestBuilder setStoryPointsEstimate(final ScenarioField<Double> storyPoints)
    {
        values.storyPoints = storyPoints;
        return this;
    }

    public AddIssueScenarioRequestBuilder setTeamId(final ScenarioField<Long> teamId)
    {
        values.teamId = teamId;
        return this;
    }

    /**
     * The parent id is a string and is written to the parent key column.
     */
    public AddIssueScenarioRequestBuilder setParentId(final ScenarioField<String> parentId)
    {
        values.parentId = parentId;
        return this;
    }

    public AddIssueScenarioRequestBuilder setVersionId(final ScenarioField<Long> versionId)
    {
        values.versionId = versionId;
        return this;
    }

    public AddIssueScenarioRequest build()
    {
        return new AddIssueScenarioRequest(planId, values);
    }
}
