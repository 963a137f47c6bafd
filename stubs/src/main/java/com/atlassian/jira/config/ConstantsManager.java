// Stand-in for the host constants manager (issue types), over the in-memory host.
package com.atlassian.jira.config;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.issuetype.IssueType;

public class ConstantsManager
{
    public IssueType getIssueTypeObject(final String id)
    {
        return id == null ? null : InMemoryHost.get().issueTypes.get(Long.valueOf(id));
    }
}
