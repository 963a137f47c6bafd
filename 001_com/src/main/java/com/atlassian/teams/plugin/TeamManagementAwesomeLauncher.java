/*
 * Runs the inherited launch sequence between banner log lines, giving the base launcher this
 * plugin's key, the event publisher, ActiveObjects and a two-entry key list.
 */
package com.atlassian.teams.plugin;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.rm.common.plugin.launch.AwesomeLauncher;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;

public class TeamManagementAwesomeLauncher extends AwesomeLauncher {

    public static final String PLUGIN_KEY = "com.atlassian.teams";
    private static final Log LOGGER = Log.with(TeamManagementAwesomeLauncher.class);


    /**
     * PLUGIN_KEY is passed twice: once as the launcher's own key and again as the second entry of
     * the key list after "com.atlassian.jpo".
     */
    public TeamManagementAwesomeLauncher(EventPublisher eventPublisher, ActiveObjects activeObjects) {
        super(PLUGIN_KEY, eventPublisher, activeObjects, Lists.newArrayList("com.atlassian.jpo", PLUGIN_KEY));
    }

    @Override
    protected void launch() throws Exception {
        LOGGER.info("=====================================");
        LOGGER.info("=== Lauching JIRA Team Management ===");
        LOGGER.info("=====================================");
        LOGGER.info("");
        // The closing "launched successfully" banner is logged only if super.launch() returns
        // normally; any exception propagates and skips it.
        super.launch();
        LOGGER.info("");
        LOGGER.info("==================================================");
        LOGGER.info("=== JIRA Team Management launched successfully ===");
        LOGGER.info("==================================================");
    }
}
