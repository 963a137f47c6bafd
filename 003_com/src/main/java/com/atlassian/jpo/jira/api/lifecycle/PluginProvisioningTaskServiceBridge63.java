/*
 * Runs the provisioning tasks it was handed, in list order, each inside its own try block so that
 * one failure does not stop the others. ProvisioningTaskCollector fills the list once at startup
 * through setProvisioningTasks, and a later tryTriggerProvisioningTasks call executes it.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.PluginProvisioningTaskServiceBridge63")
@SupportedVersions(all=true)
@RequiredFeatures(unless = "com.atlassian.rm.portfolio.vertigo.Provisioning")
class PluginProvisioningTaskServiceBridge63 implements PluginProvisioningTaskServiceBridge
{
    private static final Log LOGGER = Log.with(PluginProvisioningTaskServiceBridge63.class);

    /**
     * Starts as an empty list, so a trigger that arrives before the setter has run executes
     * nothing.
     */
    private List<ProvisioningTask> tasks = Lists.newArrayList();

    @Override
    public void tryTriggerProvisioningTasks()
    {
        LOGGER.debug("triggered provisioning task execution");

        for (ProvisioningTask provisioningTask : tasks)
        {
            try
            {
                LOGGER.debug("Executing provisioning task '%s'...", provisioningTask.getDisplayName());
                provisioningTask.execute();
                LOGGER.info("provisioning task '%s' finished.", provisioningTask.getDisplayName());
            }
            catch (Exception e)
            {
                LOGGER.error("Unexpected error during task '%s'.", provisioningTask.getDisplayName());
                LOGGER.exception(e, Log.LogLevel.ERROR);
            }
        }
    }

    @Override
    public void setProvisioningTasks(List<ProvisioningTask> provisioningTasks)
    {
        this.tasks = provisioningTasks;
    }
}
