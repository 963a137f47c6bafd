/*
 * Builds a batch update from a plan id, a list of item keys and field changes that apply to every
 * key. Field setters fill one shared IssueScenarioValues, whose unset fields stay unchanged, and
 * build hands it over together with the keys as given.
 */
package com.atlassian.jpo.scenario.issue;

import com.atlassian.jpo.scenario.data.ScenarioField;

import java.util.List;

public class IssueScenarioBatchUpdateRequestBuilder
{
    private final long planId;
    private final IssueScenarioValues values = new IssueScenarioValues();
    /**
     * Null until setItemKeys runs; a request built without keys holds null, and the update service
     * iterates over this list.
     */
    private List<String> itemKeys;

    private IssueScenarioBatchUpdateRequestBuilder(final long planId)
    {
        this.planId = planId;
    }

    public static IssueScenarioBatchUpdateRequestBuilder builder(final long planId)
    {
        return new IssueScenarioBatchUpdateRequestBuilder(planId);
    }

    public IssueScenarioBatchUpdateRequestBuilder setItemKeys(final List<String> itemKeys)
    {
        // The list is kept as given, not copied, so later changes to it show in the built request.
        this.itemKeys = itemKeys;
        return this;
    }

    /**
     * Named setSummary here, while the add builder names the same field setTitle.
     */
    public IssueScenarioBatchUpdateRequestBuilder setSummary(final ScenarioField<String> title)
    {
        values.summary = title;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setDescription(final ScenarioField<String> description)
    {
        values.description = description;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setTimeEstimate(final ScenarioField<Long> timeEstimate)
    {
        values.timeEstimate = timeEstimate;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setStoryPointsEstimate(final ScenarioField<Double> storyPoints)
    {
        values.storyPoints = storyPoints;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setTeamId(final ScenarioField<Long> teamId)
    {
        values.teamId = teamId;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setParentId(final ScenarioField<String> parentId)
    {
        // The parent id is a string and is written to the parent key column.
        values.parentId = parentId;
        return this;
    }

    public IssueScenarioBatchUpdateRequestBuilder setVersionId(final ScenarioField<Long> versionId)
    {
        values.versionId = versionId;
        return this;
    }

    public IssueScenarioBatchUpdateRequest build()
    {
        return new IssueScenarioBatchUpdateRequest(planId, itemKeys, values);
    }
}
