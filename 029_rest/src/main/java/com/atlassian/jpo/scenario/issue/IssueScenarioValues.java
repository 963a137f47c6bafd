/*
 * Holds one ScenarioField for each editable issue column, each starting as unchanged. The add and
 * update builders in the same package write the package-private fields directly, and
 * DefaultScenarioService reads them through the getters when it fills an insert or update clause.
 */
package com.atlassian.jpo.scenario.issue;

import com.atlassian.jpo.scenario.data.ScenarioField;

/**
 * The field changes of a scenario issue, as the add and update builders collect them.
 */
public class IssueScenarioValues
{
    /**
     * ScenarioStore.apply skips unchanged fields, so a default value never touches its column.
     */
    ScenarioField<String> summary = ScenarioField.createUnchanged();
    ScenarioField<String> description = ScenarioField.createUnchanged();
    ScenarioField<Long> timeEstimate = ScenarioField.createUnchanged();
    ScenarioField<Double> storyPoints = ScenarioField.createUnchanged();
    ScenarioField<Long> teamId = ScenarioField.createUnchanged();
    ScenarioField<String> parentId = ScenarioField.createUnchanged();
    ScenarioField<Long> versionId = ScenarioField.createUnchanged();

    public ScenarioField<String> getSummary()
    {
        return summary;
    }

    public ScenarioField<String> getDescription()
    {
        return description;
    }

    public ScenarioField<Long> getTimeEstimate()
    {
        return timeEstimate;
    }

    public ScenarioField<Double> getStoryPoints()
    {
        return storyPoints;
    }

    public ScenarioField<Long> getTeamId()
    {
        return teamId;
    }

    public ScenarioField<String> getParentId()
    {
        return parentId;
    }

    public ScenarioField<Long> getVersionId()
    {
        return versionId;
    }
}
