package com.atlassian.jpo.jira.api.lifecycle;

/**
 * Task specification for tasks that needs to be executed after a plugin has successfully been installed.
 *
 * @see com.atlassian.jpo.jira.api.lifecycle.PluginStartUpTask
 */
public interface ProvisioningTask extends PluginLifeCycleTask
{
}
