package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileCustomFieldServiceBridge selected by GH version
 */
public interface AgileCustomFieldsServiceBridgeProxy extends AgileVersionProxy<AgileCustomFieldServiceBridge>
{
}
