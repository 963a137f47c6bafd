// Stand-in for the host project.
package com.atlassian.jira.project;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Project
{
    private final Long id;
    private final String key;
    private String name;
    private String description;
    private ApplicationUser projectLead;
    private String url;
    private Long assigneeType;
    private Long avatarId;
    private String projectTypeKey;

    public Project(final Long id, final String key, final String name)
    {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public Long getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Jira's Project offers no setters, and changes to a project go through the host's services;
     * in this stub a setter changes this object in place.
     */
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

    public ApplicationUser getProjectLead()
    {
        return projectLead;
    }

    public void setProjectLead(final ApplicationUser projectLead)
    {
        this.projectLead = projectLead;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(final String url)
    {
        this.url = url;
    }

    public Long getAssigneeType()
    {
        return assigneeType;
    }

    public void setAssigneeType(final Long assigneeType)
    {
        this.assigneeType = assigneeType;
    }

    public Long getAvatarId()
    {
        return avatarId;
    }

    public void setAvatarId(final Long avatarId)
    {
        this.avatarId = avatarId;
    }

    public String getProjectTypeKey()
    {
        return projectTypeKey;
    }

    public void setProjectTypeKey(final String projectTypeKey)
    {
        this.projectTypeKey = projectTypeKey;
    }

    /** The project's versions in their order. */
    public List<Version> getVersions()
    {
        return new VersionManager().getVersions(id);
    }

    /** The host has one issue type scheme: every issue type of the host. */
    public Collection<IssueType> getIssueTypes()
    {
        return new ArrayList<IssueType>(InMemoryHost.get().issueTypes.values());
    }
}
