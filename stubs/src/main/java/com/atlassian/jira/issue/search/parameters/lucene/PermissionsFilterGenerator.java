// Stand-in for the host builder of the index query for the projects a user may browse.
package com.atlassian.jira.issue.search.parameters.lucene;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUsers;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public class PermissionsFilterGenerator
{
    /** Matches issues (field "projid") of every project the user may browse. */
    public Query getQuery(final User user)
    {
        final InMemoryHost host = InMemoryHost.get();
        final BooleanQuery query = new BooleanQuery();
        for (final Project project : host.projects.values())
        {
            if (host.hasPermission(ProjectPermissions.BROWSE_PROJECTS.permissionKey(), project.getId(), ApplicationUsers.from(user)))
            {
                query.add(new TermQuery(new Term("projid", String.valueOf(project.getId()))), BooleanClause.Occur.SHOULD);
            }
        }
        return query;
    }
}
