/*
 * Input for DefaultVersionService.add: the plan whose scenario gets the new row, the project the
 * new version belongs to, and the version's first field values.
 */
package com.atlassian.jpo.version.data;

import com.atlassian.jpo.scenario.version.data.ScenarioVersionDescription;

/**
 * A new version of a project, made in a plan.
 */
public class VersionAddRequest
{
    private final long planId;
    private final long projectId;
    /**
     * Its set fields become the new row's title, description, start and end columns.
     */
    private final ScenarioVersionDescription description;

    public VersionAddRequest(final long planId, final long projectId, final ScenarioVersionDescription description)
    {
        this.planId = planId;
        this.projectId = projectId;
        this.description = description;
    }

    public long getPlanId()
    {
        return planId;
    }

    public long getProjectId()
    {
        return projectId;
    }

    public ScenarioVersionDescription getDescription()
    {
        return description;
    }
}
