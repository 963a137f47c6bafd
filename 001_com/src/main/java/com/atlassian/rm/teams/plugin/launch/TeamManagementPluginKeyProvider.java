/*
 * Exposes the team management plug-in's key, taken from its launcher, together with its display
 * name, as a Spring component registered under the class's full name.
 */
package com.atlassian.rm.teams.plugin.launch;

import com.atlassian.jpo.jira.api.launch.PluginKeyProvider;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.launch.TeamManagementPluginKeyProvider")
public class TeamManagementPluginKeyProvider implements PluginKeyProvider {

    public static final String PLUGIN_DISPLAY_NAME = "JIRA Team Management";

    @Override
    public String getPluginKey() {
        return TeamManagementAwesomeLauncher.PLUGIN_KEY;
    }

    @Override
    public String getDisplayName() {
        return PLUGIN_DISPLAY_NAME;
    }
}
