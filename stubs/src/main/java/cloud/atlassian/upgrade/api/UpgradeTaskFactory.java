// Stand-in for the cloud host source of a plug-in's upgrade tasks.
package cloud.atlassian.upgrade.api;

import java.util.Collection;

public interface UpgradeTaskFactory
{
    String getProductDisplayName();

    String getProductMinimumVersion();

    int getMinimumBuildNumber();

    Collection<UpgradeTask> getAllUpgradeTasks();

    Collection<ServerDowngradeTask> getAllServerDowngradeTasks();
}
