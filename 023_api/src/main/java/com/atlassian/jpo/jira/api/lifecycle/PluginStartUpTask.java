package com.atlassian.jpo.jira.api.lifecycle;

/**
 * Task specification for tasks that needs to be executed during startup of a plugin to
 * continue plugin initialization.
 */
public interface PluginStartUpTask extends PluginLifeCycleTask
{
}
