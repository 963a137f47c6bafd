/*
 * Lets callers obtain the board bridge that matches the installed Agile version.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileBoardServiceBridgeProxy extends AgileVersionProxy<AgileBoardServiceBridge>
{
}
