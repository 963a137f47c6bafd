/*
 * Executes the upgrade tasks set by UpgradeTaskCollector, in the version order the collector
 * sorted them into. Each task runs inside its own try/catch, so a failure is logged and the
 * following upgrades still execute.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.UpgradeTaskServiceBridge63")
@SupportedVersions(all=true)
@RequiredFeatures(unless = "com.atlassian.rm.portfolio.vertigo.Upgrading")
class UpgradeTaskServiceBridge63 implements UpgradeTaskServiceBridge
{
    private static final Log LOGGER = Log.with(UpgradeTaskServiceBridge63.class);

    /**
     * Empty by default, so a trigger before setUpgradeTasks runs no upgrades.
     */
    private List<JiraUpgradeTask> upgradeTasks = Collections.emptyList();

    @Override
    public void tryTriggerUpgradeTaskExecution()
    {
        LOGGER.debug("triggered upgrade task execution");

        for (JiraUpgradeTask task : upgradeTasks)
        {
            try
            {
                LOGGER.debug("Executing upgrade task '%s'...", task.getDisplayName());
                task.execute();
                LOGGER.info("upgrade task '%s' finished.", task.getDisplayName());
            }
            catch (Exception e)
            {
                LOGGER.error("Unexpected error during task '%s'.", task.getDisplayName());
                LOGGER.exception(e, Log.LogLevel.ERROR);
            }
        }
    }

    @Override
    public void setUpgradeTasks(List<JiraUpgradeTask> upgradeTasks)
    {
        this.upgradeTasks = upgradeTasks;
    }
}
