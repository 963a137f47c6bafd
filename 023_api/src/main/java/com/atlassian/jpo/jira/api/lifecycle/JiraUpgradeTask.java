/*
 * Upgrade task with a key and an int version that UpgradeTaskCollector sorts on.
 */
package com.atlassian.jpo.jira.api.lifecycle;

public interface JiraUpgradeTask extends PluginLifeCycleTask
{
    int getVersion();

    String getKey();
}
