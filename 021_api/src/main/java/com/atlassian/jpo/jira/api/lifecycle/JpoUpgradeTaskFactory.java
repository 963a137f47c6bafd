/*
 * Adapts the plugin's Jira upgrade tasks to the cloud upgrade framework's factory contract. The
 * display name and the task list come from the injected upgrade bridge, which holds whatever list
 * was last passed to its setter. Each task is wrapped in an UpgradeTaskWrapper, so the task's
 * version becomes the framework's build number. No server downgrade tasks are offered.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import cloud.atlassian.upgrade.api.ServerDowngradeTask;
import cloud.atlassian.upgrade.api.UpgradeTask;
import cloud.atlassian.upgrade.api.UpgradeTaskFactory;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.inject.Inject;

class JpoUpgradeTaskFactory implements UpgradeTaskFactory {

    private static final Log LOGGER = Log.with(JpoUpgradeTaskFactory.class);

    /**
     * Fixed value reported as the minimum product version, independent of what the bridge holds.
     */
    private static final String PRODUCT_MIN_VERSION = "2.0.0";

    private static final int MIN_BUILD_NUMBER = 0 ;

    private final UpgradeTaskServiceBridgeVertigo upgradeTaskServiceBridgeVertigo;

    @Inject
    public JpoUpgradeTaskFactory(final UpgradeTaskServiceBridgeVertigo upgradeTaskServiceBridgeVertigo) {
        this.upgradeTaskServiceBridgeVertigo = upgradeTaskServiceBridgeVertigo;
    }

    @Override
    public String getProductDisplayName() {
        LOGGER.debug("return product display name");
        return upgradeTaskServiceBridgeVertigo.getDisplayName();
    }

    @Override
    public String getProductMinimumVersion() {
        LOGGER.debug("return minimum version");
        return PRODUCT_MIN_VERSION;
    }

    @Override
    public int getMinimumBuildNumber() {
        LOGGER.debug("return minimum build");
        return MIN_BUILD_NUMBER;
    }



    @Nonnull
    @Override
    public Collection<UpgradeTask> getAllUpgradeTasks() {
        // The bridge list is fetched separately for the count, for the text and again for the
        // result below.
        LOGGER.debug("return %d upgrade tasks: %s", upgradeTaskServiceBridgeVertigo.getUpgradeTasks().size(), Iterables.toString(upgradeTaskServiceBridgeVertigo.getUpgradeTasks()));
        // Collecting into a set means the returned collection carries no ordering from the
        // bridge's list.
        return upgradeTaskServiceBridgeVertigo.getUpgradeTasks().stream()
                .map(t -> new UpgradeTaskWrapper(t))
                .collect(Collectors.toSet());
    }

    @Override
    public Collection<ServerDowngradeTask> getAllServerDowngradeTasks() {
        LOGGER.debug("return empty server downgrade tasks");
        return Collections.emptyList();
    }

}
