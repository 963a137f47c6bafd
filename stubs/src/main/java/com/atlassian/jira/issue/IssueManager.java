// Stand-in for the host issue manager, over the in-memory host issues.
package com.atlassian.jira.issue;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.event.type.EventDispatchOption;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public class IssueManager
{
    public MutableIssue getIssueObject(final Long id)
    {
        return InMemoryHost.get().issues.get(id);
    }

    public MutableIssue getIssueObject(final String key)
    {
        return InMemoryHost.get().issueByKey(key);
    }

    /** Stores a copy of the given issue under a new id and key. */
    public Issue createIssueObject(final ApplicationUser remoteUser, final Issue issue) throws CreateException
    {
        final InMemoryHost host = InMemoryHost.get();
        final Project project = issue.getProjectId() == null ? null : host.projects.get(issue.getProjectId());
        if (project == null)
        {
            throw new CreateException("The project of the issue does not exist.");
        }
        final MutableIssue stored = new MutableIssue(issue);
        stored.setId(host.nextId());
        int number = 1;
        for (final MutableIssue other : host.issues.values())
        {
            if (other.getProjectId().equals(project.getId()))
            {
                number++;
            }
        }
        stored.setKey(project.getKey() + "-" + number);
        if (stored.getReporter() == null)
        {
            stored.setReporter(remoteUser);
        }
        host.issues.put(stored.getId(), stored);
        return stored;
    }

    public Issue updateIssue(final ApplicationUser user, final MutableIssue issue, final EventDispatchOption eventDispatchOption, final boolean sendMail)
    {
        if (!InMemoryHost.get().issues.containsKey(issue.getId()))
        {
            throw new IllegalArgumentException("The issue " + issue.getKey() + " does not exist.");
        }
        InMemoryHost.get().issues.put(issue.getId(), issue);
        return issue;
    }
}
