/*
 * Extends the shared AwesomeLauncher for the plugin key com.atlassian.teams. It passes the event
 * publisher, ActiveObjects and three package prefixes to the superclass constructor. It also wraps
 * the inherited launch() in banner log lines.
 */
package com.atlassian.rm.teams.plugin.launch;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.plugin.launch.AwesomeLauncher;
import com.google.common.collect.Lists;

public class TeamManagementAwesomeLauncher extends AwesomeLauncher {
    /**
     * This is the first superclass argument, and PocketKnifePluginInfoImpl.getPluginKey returns
     * the same literal, so change both together.
     */
    public static final String PLUGIN_KEY = "com.atlassian.teams";

    private final static Log LOGGER = Log.with(TeamManagementAwesomeLauncher.class);

    public TeamManagementAwesomeLauncher(EventPublisher eventPublisher, ActiveObjects activeObjects) {
        super(
                PLUGIN_KEY,
                eventPublisher,
                activeObjects,
                Lists.newArrayList("com.atlassian.rm", "com.atlassian.jpo", "com.atlassian.teams"));
    }

    @Override
    protected void launch() throws Exception {
        LOGGER.info("=====================================");
        LOGGER.info("=== Lauching JIRA Team Management ===");
        LOGGER.info("=====================================");
        LOGGER.info("");
        // The closing banner is logged only when super.launch() returns normally; if it throws,
        // the exception propagates and the success lines are skipped.
        super.launch();
        LOGGER.info("");
        LOGGER.info("==================================================");
        LOGGER.info("=== JIRA Team Management launched successfully ===");
        LOGGER.info("==================================================");
    }

}
