/*
 * Stores the plugin's Jira upgrade tasks for JpoUpgradeTaskFactory, which reads them and the
 * plugin display name through the package-private getters. Execution happens through the wrappers
 * the factory hands out, so the external trigger does nothing.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.launch.PluginKeyProvider;
import com.atlassian.pocketknife.api.logging.Log;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.UpgradeTaskServiceBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0.0")
@RequiredFeatures({"com.atlassian.rm.portfolio.vertigo.Upgrading"})
class UpgradeTaskServiceBridgeVertigo implements UpgradeTaskServiceBridge {

    private static final Log LOGGER = Log.with(UpgradeTaskServiceBridgeVertigo.class);

    private final PluginKeyProvider pluginKeyProvider;
    // Empty until setUpgradeTasks is called, so the factory reports no tasks before then.
    private List<JiraUpgradeTask> upgradeTasks = Collections.emptyList();

    @Autowired
    UpgradeTaskServiceBridgeVertigo(final PluginKeyProvider pluginKeyProvider) {
        this.pluginKeyProvider = pluginKeyProvider;
    }

    @Override
    public void tryTriggerUpgradeTaskExecution() {
        LOGGER.debug("ignored external upgrade task trigger");
    }

    @Override
    public void setUpgradeTasks(final List<JiraUpgradeTask> upgradeTasks) {
        // Keeps the caller's list itself, so the factory sees whatever that list holds when it is
        // next queried.
        this.upgradeTasks = upgradeTasks;
    }

    List<JiraUpgradeTask> getUpgradeTasks() {
        return upgradeTasks;
    }

    String getDisplayName() {
        // Used by the factory as the product display name.
        return pluginKeyProvider.getDisplayName();
    }

}
