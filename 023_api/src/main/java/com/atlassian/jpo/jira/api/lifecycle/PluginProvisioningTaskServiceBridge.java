/*
 * Accepts a list of provisioning tasks and offers an attempt to trigger them.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import java.util.List;

public interface PluginProvisioningTaskServiceBridge
{
    void tryTriggerProvisioningTasks();

    void setProvisioningTasks(List<ProvisioningTask> provisioningTasks);
}
