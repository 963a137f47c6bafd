// Stand-in for the host issue (read side).
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.Set;

/**
 * Has only part of the host Issue's methods; creation date, update date and priority getters,
 * among others, are absent.
 */
public interface Issue
{
    Long getId();

    String getKey();

    String getSummary();

    String getDescription();

    Long getProjectId();

    Project getProjectObject();

    String getIssueTypeId();

    IssueType getIssueType();

    ApplicationUser getAssignee();

    String getAssigneeId();

    ApplicationUser getReporter();

    Long getParentId();

    Issue getParentObject();

    boolean isSubTask();

    String getStatusId();

    Collection<Version> getFixVersions();

    Set<String> getLabels();
}
