/*
 * Builds a Lucene query that limits search results to what the logged-in user may see, by passing
 * that user to the injected PermissionsFilterGenerator. The SupportedVersions annotation registers
 * it for 7.0 and above.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jira.issue.search.parameters.lucene.PermissionsFilterGenerator;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.apache.lucene.search.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilities70")
@SupportedVersions(minInclusive = "7.0")
public class JiraLuceneQueryUtilities70 implements JiraLuceneQueryUtilities
{

    private final JiraAuthenticationContext authenticationContext;
    private final PermissionsFilterGenerator filterGenerator;

    @Autowired
    public JiraLuceneQueryUtilities70(JiraAuthenticationContext authenticationContext, PermissionsFilterGenerator filterGenerator)
    {
        this.authenticationContext = authenticationContext;
        this.filterGenerator = filterGenerator;
    }

    @Override
    public Query getProjectPermissionQueryForCurrentUser()
    {
        // The user is read when the method runs, not when the bean is built, so each query follows
        // whoever is logged in at call time.
        return filterGenerator.getQuery(authenticationContext.getLoggedInUser());
    }
}
