package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link JiraLuceneQueryUtilities}.
 */
public interface JiraLuceneQueryUtilitiesProxy extends VersionProxy<JiraLuceneQueryUtilities>
{
}
