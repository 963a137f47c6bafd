// Stand-in for the host workflow manager: the in-memory host has one workflow, whose actions lead to its statuses.
package com.atlassian.jira.workflow;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.status.Status;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.List;

public class WorkflowManager
{
    /** One action per host status, with the status id as action id (the issue service's transition sets it). */
    public JiraWorkflow getWorkflow(final Issue issue)
    {
        final List<ActionDescriptor> actions = new ArrayList<ActionDescriptor>();
        for (final Status status : InMemoryHost.get().statuses.values())
        {
            actions.add(new ActionDescriptor(Integer.parseInt(status.getId()), status.getName(), null));
        }
        return new JiraWorkflow(actions);
    }
}
