// Stand-in for a host workflow.
package com.atlassian.jira.workflow;

import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;

public class JiraWorkflow
{
    private final Collection<ActionDescriptor> actions;

    public JiraWorkflow(final Collection<ActionDescriptor> actions)
    {
        this.actions = actions;
    }

    public Collection<ActionDescriptor> getAllActions()
    {
        return actions;
    }
}
