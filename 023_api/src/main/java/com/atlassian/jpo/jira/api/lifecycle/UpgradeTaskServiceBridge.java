/*
 * Accepts ordered upgrade tasks and offers an attempt to run them.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import java.util.List;

public interface UpgradeTaskServiceBridge
{
    void tryTriggerUpgradeTaskExecution();

    void setUpgradeTasks(final List<JiraUpgradeTask> upgradeTasks);
}
