/*
 * Accepts a list of start-up tasks and triggers them on request.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import java.util.List;

public interface PluginStartUpTaskServiceBridge
{
    void triggerPluginStartUpTasks();

    void setPluginStartUpTasks(List<PluginStartUpTask> list);
}
