/*
 * Presents one JiraUpgradeTask as a framework UpgradeTask: its version becomes the build number,
 * its display name becomes the description, and running the upgrade executes it.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import cloud.atlassian.upgrade.api.UpgradeContext;
import cloud.atlassian.upgrade.api.UpgradeTask;

import com.atlassian.pocketknife.api.logging.Log;

import java.sql.Connection;

class UpgradeTaskWrapper implements UpgradeTask {

    private static final Log LOGGER = Log.with(UpgradeTaskWrapper.class);

    private final JiraUpgradeTask wrapped;

    UpgradeTaskWrapper(final JiraUpgradeTask wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getBuildNumber() {
        return wrapped.getVersion();
    }

    @Override
    public String getShortDescription() {
        return wrapped.getDisplayName();
    }

    @Override
    public void runUpgrade(UpgradeContext upgradeContext) {
        // Any exception from the task is logged and not rethrown, so the framework receives a
        // normal return.
        try {
            wrapped.execute();
        } catch(Exception e) {
            LOGGER.exception(e);
        }
    }

    @Override
    public void runDowngrade(Connection connection) {
        // Downgrade does nothing, and the connection is not used.
        LOGGER.debug("noop downgrade");
    }

}
