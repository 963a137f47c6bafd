// Stand-in for the host version builder.
package com.atlassian.jira.bc.project.version;

import com.atlassian.jira.project.version.Version;

import java.util.Date;

public class VersionBuilder implements VersionService.VersionBuilder
{
    private final Long versionId;
    private Long projectId;
    private String name;
    private String description;
    private Date startDate;
    private Date releaseDate;
    private Long scheduleAfterVersion;

    public VersionBuilder()
    {
        this.versionId = null;
    }

    public VersionBuilder(final Version version)
    {
        this.versionId = version.getId();
        this.projectId = version.getProjectId();
        this.name = version.getName();
        this.description = version.getDescription();
        this.startDate = version.getStartDate();
        this.releaseDate = version.getReleaseDate();
    }

    @Override
    public VersionBuilder projectId(final Long projectId)
    {
        this.projectId = projectId;
        return this;
    }

    @Override
    public VersionBuilder name(final String name)
    {
        this.name = name;
        return this;
    }

    @Override
    public VersionBuilder description(final String description)
    {
        this.description = description;
        return this;
    }

    @Override
    public VersionBuilder startDate(final Date startDate)
    {
        this.startDate = startDate;
        return this;
    }

    @Override
    public VersionBuilder releaseDate(final Date releaseDate)
    {
        this.releaseDate = releaseDate;
        return this;
    }

    @Override
    public VersionBuilder scheduleAfterVersion(final Long scheduleAfterVersion)
    {
        this.scheduleAfterVersion = scheduleAfterVersion;
        return this;
    }

    Long getVersionId()
    {
        return versionId;
    }

    Long getProjectId()
    {
        return projectId;
    }

    String getName()
    {
        return name;
    }

    String getDescription()
    {
        return description;
    }

    Date getStartDate()
    {
        return startDate;
    }

    Date getReleaseDate()
    {
        return releaseDate;
    }

    Long getScheduleAfterVersion()
    {
        return scheduleAfterVersion;
    }
}
