/*
 * Lets callers obtain the custom-field bridge that matches the installed Agile version.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileCustomFieldsServiceBridgeProxy extends AgileVersionProxy<AgileCustomFieldServiceBridge>
{
}
