/*
 * Typed VersionProxy whose get() returns the JiraLuceneQueryUtilities for this host.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jpo.apis.VersionProxy;

public interface JiraLuceneQueryUtilitiesProxy extends VersionProxy<JiraLuceneQueryUtilities>
{
}
