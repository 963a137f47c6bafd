/*
 * Builds a Lucene Filter for the current user's project permissions on versions 7.0 and above. The
 * logged-in ApplicationUser from the authentication context goes straight to the
 * PermissionsFilterGenerator, and the resulting query is wrapped as a filter.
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
 * Implemented the Lucene access utilities using the calls available from JIRA 7.0
 *
 */
@Component("com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilities70")
@SupportedVersions(minInclusive = "7.0")
public class JiraLuceneQueryUtilities70 implements JiraLuceneQueryUtilities {

    private final JiraAuthenticationContext authenticationContext;
    private final PermissionsFilterGenerator filterGenerator;

    @Autowired
    public JiraLuceneQueryUtilities70(final JiraAuthenticationContext authenticationContext,
                                      final PermissionsFilterGenerator filterGenerator) {
        this.authenticationContext = authenticationContext;
        this.filterGenerator = filterGenerator;
    }


    @Override
    public Filter getProjectPermissionFilterForCurrentUser() {
        // Unlike the below-7.0 version, this needs no directory-user unwrapping and no deprecation
        // suppression.
        org.apache.lucene.search.Query permissionFilter = filterGenerator.getQuery(authenticationContext.getLoggedInUser());

        // QueryWrapperFilter turns the query into a Filter, so a new wrapper is built on every
        // call and nothing is cached.
        return new QueryWrapperFilter(permissionFilter);
    }

}
