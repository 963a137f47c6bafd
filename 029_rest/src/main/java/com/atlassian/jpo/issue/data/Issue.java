/*
 * Holds one host issue as plan setup lists it: its id, key, summary, issue type id, project id and
 * fix version ids. DefaultIssueService fills it from search results. Every field is final, but the
 * fix version list is the caller's own list, stored without a copy.
 */
package com.atlassian.jpo.issue.data;

import java.util.List;

/**
 * A host issue as plan setup lists it.
 */
public class Issue
{
    private final long id;
    private final String key;
    private final String summary;
    /**
     * Kept as a String, unlike the numeric id and project id.
     */
    private final String issueTypeId;
    private final long projectId;
    /**
     * The same list object that the constructor receives and getFixVersions returns; in
     * DefaultIssueService, the ids follow the order the host issue lists its fix versions.
     */
    private final List<Long> fixVersions;

    public Issue(final long id, final String key, final String summary, final String issueTypeId, final long projectId,
                 final List<Long> fixVersions)
    {
        this.id = id;
        this.key = key;
        this.summary = summary;
        this.issueTypeId = issueTypeId;
        this.projectId = projectId;
        this.fixVersions = fixVersions;
    }

    public long getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getIssueTypeId()
    {
        return issueTypeId;
    }

    public long getProjectId()
    {
        return projectId;
    }

    public List<Long> getFixVersions()
    {
        return fixVersions;
    }
}
