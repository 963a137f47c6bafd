// Stand-in for the host project version.
package com.atlassian.jira.project.version;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.project.Project;

import java.util.Date;

public class Version
{
    private final Long id;
    private final Long projectId;
    private String name;
    private String description;
    private Date startDate;
    private Date releaseDate;
    private Long sequence;
    private boolean archived;

    public Version(final Long id, final Long projectId, final String name)
    {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
    }

    public Long getId()
    {
        return id;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public Project getProject()
    {
        return InMemoryHost.get().projects.get(projectId);
    }

    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(final Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getReleaseDate()
    {
        return releaseDate;
    }

    public void setReleaseDate(final Date releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public Long getSequence()
    {
        return sequence;
    }

    public void setSequence(final Long sequence)
    {
        this.sequence = sequence;
    }

    /**
     * Nothing here reads this flag back, while Jira's Version exposes it through isArchived.
     */
    public void setArchived(final boolean archived)
    {
        this.archived = archived;
    }
}
