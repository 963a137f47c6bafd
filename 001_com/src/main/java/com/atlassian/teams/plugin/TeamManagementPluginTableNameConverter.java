/*
 * Gives the inherited table name converter the fixed "AO_82B313_" prefix and registers it as a
 * Spring component under an explicit bean name.
 */
package com.atlassian.teams.plugin;

import com.atlassian.rm.common.plugin.ao.PluginJiraDatabaseTableNameConverter;

import org.springframework.stereotype.Component;

@Component("com.atlassian.teams.plugin.TeamManagementJiraDatabaseTableNameConverter")
public class TeamManagementPluginTableNameConverter extends PluginJiraDatabaseTableNameConverter {

    private static final String AO_TABLE_PREFIX = "AO_82B313_";

    public TeamManagementPluginTableNameConverter() {
        super(AO_TABLE_PREFIX);
    }
}
