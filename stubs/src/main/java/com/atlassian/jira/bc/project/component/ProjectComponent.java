// Stand-in for the host project component.
package com.atlassian.jira.bc.project.component;

public class ProjectComponent
{
    private final Long id;
    private final Long projectId;
    private final String name;
    private final String description;
    private final String lead;
    private final long assigneeType;

    public ProjectComponent(final Long id, final Long projectId, final String name, final String description, final String lead, final long assigneeType)
    {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
        this.description = description;
        this.lead = lead;
        this.assigneeType = assigneeType;
    }

    public Long getId()
    {
        return id;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getLead()
    {
        return lead;
    }

    public long getAssigneeType()
    {
        return assigneeType;
    }
}
