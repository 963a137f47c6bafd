/*
 * Builds a Lucene filter that limits search results to what the current user may see under the
 * Browse Projects permission. The constructor keeps the injected Jira managers, and each call to
 * getProjectPermissionFilter uses them to build a permission query for the logged-in user, then
 * wraps that query as a Filter. Spring registers the component subject to JiraVersionCondition,
 * with a declared minimum version of 6.4.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jira.issue.search.parameters.lucene.DefaultPermissionQueryFactory;
import com.atlassian.jira.issue.search.parameters.lucene.PermissionQueryFactory;
import com.atlassian.jira.issue.security.IssueSecurityLevelManager;
import com.atlassian.jira.issue.security.IssueSecuritySchemeManager;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.permission.PermissionTypeManager;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jpo.jira.api.JiraSupportedVersions;
import com.atlassian.jpo.jira.api.JiraVersionCondition;

import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryWrapperFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

@Component
@Conditional(JiraVersionCondition.class)
@JiraSupportedVersions(min = 6.4d)
public class JiraLuceneQueryUtilities64Impl implements JiraLuceneQueryUtilities
{

    @Autowired
    public JiraLuceneQueryUtilities64Impl(
            JiraAuthenticationContext authenticationContext,
            IssueSecuritySchemeManager issueSecuritySchemeManager,
            PermissionSchemeManager permissionSchemeManager,
            PermissionManager permissionManager,
            IssueSecurityLevelManager issueSecurityLevelManager)
    {
        this.authenticationContext = authenticationContext;
        this.issueSecuritySchemeManager = issueSecuritySchemeManager;
        this.permissionSchemeManager = permissionSchemeManager;
        this.permissionManager = permissionManager;
        this.issueSecurityLevelManager = issueSecurityLevelManager;
        // Built here rather than injected, so every instance of this class holds its own
        // PermissionTypeManager.
        this.permissionTypeManager = new PermissionTypeManager();
    }


    private final JiraAuthenticationContext authenticationContext;

    private final IssueSecuritySchemeManager issueSecuritySchemeManager;

    private final PermissionSchemeManager permissionSchemeManager;

    private final PermissionManager permissionManager;

    private final IssueSecurityLevelManager issueSecurityLevelManager;

    private final PermissionTypeManager permissionTypeManager;

    public Filter getProjectPermissionFilter()
    {
        // A new factory is built on every call and nothing is cached, so each filter reflects the
        // managers' state at call time. The one PermissionTypeManager fills two separate
        // constructor parameters.
        PermissionQueryFactory permissionQueryFactory = new DefaultPermissionQueryFactory(
                issueSecurityLevelManager, permissionManager,
                permissionSchemeManager, permissionTypeManager,
                issueSecuritySchemeManager, permissionTypeManager);

        // The user is read from the authentication context at call time, so the query belongs to
        // whoever is current when the method runs.
        Query permissionFilter = permissionQueryFactory.getQuery(
                authenticationContext.getUser(), ProjectPermissions.BROWSE_PROJECTS);

        // Wrapping the query lets callers pass it wherever a Lucene Filter is expected.
        return new QueryWrapperFilter(permissionFilter);
    }
}
