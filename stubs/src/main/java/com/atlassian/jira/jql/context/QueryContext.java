// Stand-in for the host set of projects and issue types a query covers.
package com.atlassian.jira.jql.context;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QueryContext
{
    public static class ProjectIssueTypeContexts
    {
        private final Long projectId;

        public ProjectIssueTypeContexts(final Long projectId)
        {
            this.projectId = projectId;
        }

        public List<Long> getProjectIdInList()
        {
            return Collections.singletonList(projectId);
        }
    }

    private final Collection<ProjectIssueTypeContexts> contexts;

    public QueryContext(final Collection<ProjectIssueTypeContexts> contexts)
    {
        this.contexts = contexts;
    }

    public Collection<ProjectIssueTypeContexts> getProjectIssueTypeContexts()
    {
        return contexts;
    }
}
