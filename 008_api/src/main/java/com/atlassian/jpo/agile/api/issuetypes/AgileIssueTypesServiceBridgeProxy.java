package com.atlassian.jpo.agile.api.issuetypes;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileIssueTypesServiceBridge (API for bridging the issue types service) selected by GH version
 */
public interface AgileIssueTypesServiceBridgeProxy extends AgileVersionProxy<AgileIssueTypesServiceBridge>
{
}
