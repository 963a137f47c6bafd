package com.atlassian.jpo.jira.api.lucene;

import org.apache.lucene.search.Query;

/**
 * The result depends on the calling user, so do not share it between users.
 */
public interface JiraLuceneQueryUtilities {
    /**
     * Provides a lucene query filtering for the project permissions of the current user.
     *
     * @return a lucene query
     */
    Query getProjectPermissionQueryForCurrentUser();
}
