// Stand-in for the host issue (writable); the stored issues of the in-memory host.
package com.atlassian.jira.issue;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A concrete class here, whereas the host declares MutableIssue as an interface.
 */
public class MutableIssue implements Issue
{
    private Long id;
    private String key;
    private String summary;
    private String description;
    private Long projectId;
    private String issueTypeId;
    private ApplicationUser assignee;
    private ApplicationUser reporter;
    private Long parentId;
    private String statusId;
    private Collection<Version> fixVersions = new ArrayList<Version>();
    private Set<String> labels = new LinkedHashSet<String>();

    public MutableIssue()
    {
    }

    /** Copies every field of the given issue. */
    public MutableIssue(final Issue other)
    {
        id = other.getId();
        key = other.getKey();
        summary = other.getSummary();
        description = other.getDescription();
        projectId = other.getProjectId();
        issueTypeId = other.getIssueTypeId();
        assignee = other.getAssignee();
        reporter = other.getReporter();
        parentId = other.getParentId();
        statusId = other.getStatusId();
        fixVersions = new ArrayList<Version>(other.getFixVersions());
        labels = new LinkedHashSet<String>(other.getLabels());
        if (other instanceof MutableIssue)
        {
            originalEstimate = ((MutableIssue) other).originalEstimate;
            estimate = ((MutableIssue) other).estimate;
            timeSpent = ((MutableIssue) other).timeSpent;
        }
    }

    private Long originalEstimate;
    private Long estimate;
    private Long timeSpent;

    /** Original estimate in seconds; null when none. */
    public Long getOriginalEstimate()
    {
        return originalEstimate;
    }

    public void setOriginalEstimate(final Long originalEstimate)
    {
        this.originalEstimate = originalEstimate;
    }

    /** Remaining estimate in seconds; null when none. */
    public Long getEstimate()
    {
        return estimate;
    }

    public void setEstimate(final Long estimate)
    {
        this.estimate = estimate;
    }

    /** Logged time in seconds; null when none. */
    public Long getTimeSpent()
    {
        return timeSpent;
    }

    public void setTimeSpent(final Long timeSpent)
    {
        this.timeSpent = timeSpent;
    }

    @Override
    public Long getId()
    {
        return id;
    }

    public void setId(final Long id)
    {
        this.id = id;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    public void setKey(final String key)
    {
        this.key = key;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    public void setSummary(final String summary)
    {
        this.summary = summary;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    @Override
    public Long getProjectId()
    {
        return projectId;
    }

    public void setProjectId(final Long projectId)
    {
        this.projectId = projectId;
    }

    @Override
    public Project getProjectObject()
    {
        return InMemoryHost.get().projects.get(projectId);
    }

    @Override
    public String getIssueTypeId()
    {
        return issueTypeId;
    }

    public void setIssueTypeId(final String issueTypeId)
    {
        this.issueTypeId = issueTypeId;
    }

    @Override
    public IssueType getIssueType()
    {
        return issueTypeId == null ? null : InMemoryHost.get().issueTypes.get(Long.valueOf(issueTypeId));
    }

    @Override
    public ApplicationUser getAssignee()
    {
        return assignee;
    }

    @Override
    public String getAssigneeId()
    {
        return assignee == null ? null : assignee.getKey();
    }

    public void setAssignee(final User assignee)
    {
        this.assignee = ApplicationUsers.from(assignee);
    }

    @Override
    public ApplicationUser getReporter()
    {
        return reporter;
    }

    public void setReporter(final User reporter)
    {
        this.reporter = ApplicationUsers.from(reporter);
    }

    @Override
    public Long getParentId()
    {
        return parentId;
    }

    public void setParentId(final Long parentId)
    {
        this.parentId = parentId;
    }

    @Override
    public Issue getParentObject()
    {
        return parentId == null ? null : InMemoryHost.get().issues.get(parentId);
    }

    @Override
    public boolean isSubTask()
    {
        return parentId != null;
    }

    @Override
    public String getStatusId()
    {
        return statusId;
    }

    public void setStatusId(final String statusId)
    {
        this.statusId = statusId;
    }

    @Override
    public Collection<Version> getFixVersions()
    {
        return fixVersions;
    }

    public void setFixVersions(final Collection<Version> fixVersions)
    {
        this.fixVersions = new ArrayList<Version>(fixVersions);
    }

    @Override
    public Set<String> getLabels()
    {
        return labels;
    }

    public void setLabels(final Set<String> labels)
    {
        this.labels = new LinkedHashSet<String>(labels);
    }

    public IssueType getIssueTypeObject()
    {
        return getIssueType();
    }

    /** The value stored in the host for this issue and field; null when none. */
    public Object getCustomFieldValue(final com.atlassian.jira.issue.fields.CustomField field)
    {
        return InMemoryHost.get().customFieldValues.get(id + "|" + field.getIdAsLong());
    }

    public void setCustomFieldValue(final com.atlassian.jira.issue.fields.CustomField field, final Object value)
    {
        // Writes straight into the host store under this issue's id, so the value is kept even if
        // updateIssue is never called; in the host the value stays on this object until the issue
        // is updated.
        InMemoryHost.get().customFieldValues.put(id + "|" + field.getIdAsLong(), value);
    }

    /** The host status this issue's status id names. */
    public com.atlassian.jira.issue.status.Status getStatusObject()
    {
        return InMemoryHost.get().statuses.get(statusId);
    }
}
