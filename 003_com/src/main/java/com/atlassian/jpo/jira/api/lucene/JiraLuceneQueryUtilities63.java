/*
 * Builds a Lucene query that limits search results to what the logged-in user may see, for JIRA
 * before 7.0, by passing that user to the permissions filter generator.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jira.issue.search.parameters.lucene.PermissionsFilterGenerator;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.apache.lucene.search.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version of {@link JiraLuceneQueryUtilities} for JIRA versions before 7.0
 * @see JiraLuceneQueryUtilities
 */
@Component("com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilities63")
@SupportedVersions(maxExclusive = "7.0")
public class JiraLuceneQueryUtilities63 implements JiraLuceneQueryUtilities {

    /**
     * Read on every call, so each query reflects whichever user is current at that moment.
     */
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionsFilterGenerator filterGenerator;


    /**
     * Spring injects both collaborators through this constructor.
     */
    @Autowired
    public JiraLuceneQueryUtilities63(final JiraAuthenticationContext authenticationContext,
                                      final PermissionsFilterGenerator filterGenerator) {
        this.authenticationContext = authenticationContext;
        this.filterGenerator = filterGenerator;
    }

    // The permission filter is built from the current user's directory user.
    public Query getProjectPermissionQueryForCurrentUser() {
        // getDirectoryUser() is called directly on the result of getUser(), so a current user must
        // be present when this is called.
        return filterGenerator.getQuery(authenticationContext.getUser().getDirectoryUser());
    }
}
