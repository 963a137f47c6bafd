package com.atlassian.jpo.jira.api.launch;

/**
 * Interface to provide bridges between JPO and JIRA.
 */
public interface ProvisioningBridge
{
    /**
     * Tasks arrive as a plain Iterable, which itself offers no add operation.
     */
    void registerTasks(Iterable<LaunchTask> taskRegister);
}
