/*
 * Runs the plugin start-up tasks, in list order, each isolated by its own try/catch so a failing
 * task is logged and the rest still run. StartUpTaskCollector supplies the already filtered list
 * through setPluginStartUpTasks before triggerPluginStartUpTasks is called.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.PluginStartUpTaskServiceBridge63")
@SupportedVersions(all=true)
class PluginStartUpTaskServiceBridge63 implements PluginStartUpTaskServiceBridge
{
    private static final Log LOGGER = Log.with(PluginStartUpTaskServiceBridge63.class);

    /**
     * Immutable empty default, so triggering before any tasks are set does nothing.
     */
    private List<PluginStartUpTask> pluginStartUpTasks = Collections.emptyList();

    @Override
    public void triggerPluginStartUpTasks()
    {
        LOGGER.debug("triggered start up task execution");

        for (PluginStartUpTask startUpTask : pluginStartUpTasks)
        {
            try
            {
                LOGGER.debug("Executing start up task '%s'...", startUpTask.getDisplayName());
                startUpTask.execute();
                LOGGER.info("start up task '%s' finished.", startUpTask.getDisplayName());
            }
            catch (Exception e)
            {
                LOGGER.error("Unexpected error during task '%s'.", startUpTask.getDisplayName());
                LOGGER.exception(e, Log.LogLevel.ERROR);
            }
        }

    }

    @Override
    public void setPluginStartUpTasks(List<PluginStartUpTask> pluginStartUpTasks)
    {
        this.pluginStartUpTasks = pluginStartUpTasks;
    }
}
