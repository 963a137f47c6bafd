/*
 * Builds a Lucene Filter that limits results to what the current user may see, for versions below
 * 7.0. It reads the user from the authentication context, asks the PermissionsFilterGenerator for
 * a permission query, and wraps that query as a filter.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jira.issue.search.parameters.lucene.PermissionsFilterGenerator;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryWrapperFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implemented the Lucene access utilities using the calls available before JIRA 7.0
 *
 */
@Component("com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilities61")
@SupportedVersions(maxExclusive = "7.0")
public class JiraLuceneQueryUtilities61 implements JiraLuceneQueryUtilities {

    private final JiraAuthenticationContext authenticationContext;
    private final PermissionsFilterGenerator filterGenerator;

    @Autowired
    public JiraLuceneQueryUtilities61(final JiraAuthenticationContext authenticationContext,
                                      final PermissionsFilterGenerator filterGenerator) {
        this.authenticationContext = authenticationContext;
        this.filterGenerator = filterGenerator;
    }


    @Override
    @SuppressWarnings("deprecation")
    public Filter getProjectPermissionFilterForCurrentUser() {
        // getUser() gives an ApplicationUser and getDirectoryUser() unwraps it into the user form
        // the generator takes here. Both calls are deprecated, which is why this method suppresses
        // deprecation warnings.
        org.apache.lucene.search.Query permissionFilter = filterGenerator.getQuery(authenticationContext.getUser().getDirectoryUser());

        // A new wrapper is built on every call, and nothing is cached between calls.
        return new QueryWrapperFilter(permissionFilter);
    }

}
