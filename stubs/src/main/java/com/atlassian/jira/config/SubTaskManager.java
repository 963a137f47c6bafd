// Stand-in for the host sub-task manager, over the in-memory host issues and links.
package com.atlassian.jira.config;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.util.IssueUpdateBean;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Links a sub-task to its parent without a sequence number, while the host numbers each new
 * sub-task link after the parent's existing ones.
 */
public class SubTaskManager
{
    public static final String SUB_TASK_LINK_TYPE_STYLE = "jira_subtask";

    public void createSubTaskIssueLink(final Issue parentIssue, final Issue subTaskIssue, final ApplicationUser remoteUser) throws CreateException
    {
        final InMemoryHost host = InMemoryHost.get();
        final MutableIssue subTask = host.issues.get(subTaskIssue.getId());
        if (subTask == null || !host.issues.containsKey(parentIssue.getId()))
        {
            throw new CreateException("The parent or the sub-task does not exist.");
        }
        subTask.setParentId(parentIssue.getId());
        new IssueLinkManager().createIssueLink(parentIssue.getId(), subTask.getId(), subTaskLinkType());
    }

    public IssueUpdateBean changeParent(final Issue subTask, final Issue parentIssue, final ApplicationUser currentUser) throws RemoveException, CreateException
    {
        final InMemoryHost host = InMemoryHost.get();
        if (!host.issues.containsKey(parentIssue.getId()) || !host.issues.containsKey(subTask.getId()))
        {
            throw new CreateException("The parent or the sub-task does not exist.");
        }
        final IssueLinkManager linkManager = new IssueLinkManager();
        for (final IssueLink link : linkManager.getInwardLinks(subTask.getId()))
        {
            if (SUB_TASK_LINK_TYPE_STYLE.equals(link.getIssueLinkType().getStyle()))
            {
                linkManager.removeIssueLink(link);
            }
        }
        linkManager.createIssueLink(parentIssue.getId(), subTask.getId(), subTaskLinkType());
        final MutableIssue changed = new MutableIssue(subTask);
        changed.setParentId(parentIssue.getId());
        return new IssueUpdateBean(changed);
    }

    private IssueLinkType subTaskLinkType()
    {
        final InMemoryHost host = InMemoryHost.get();
        for (final IssueLinkType type : host.issueLinkTypes.values())
        {
            if (SUB_TASK_LINK_TYPE_STYLE.equals(type.getStyle()))
            {
                return type;
            }
        }
        final IssueLinkType type = new IssueLinkType(host.nextId(), "jira_subtask_link", SUB_TASK_LINK_TYPE_STYLE);
        host.issueLinkTypes.put(type.getId(), type);
        return type;
    }
}
