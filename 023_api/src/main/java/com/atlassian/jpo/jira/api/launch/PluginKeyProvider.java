/*
 * Exposes a plugin key string together with a display name.
 */
package com.atlassian.jpo.jira.api.launch;

public interface PluginKeyProvider
{
    String getPluginKey();

    String getDisplayName();
}
